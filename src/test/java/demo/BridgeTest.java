/*
 * Starts MainActivity with both permissions granted before each test, then plays the script, the
 * channel SDK stubs and the user against it. Script calls go through JSBridge's static methods,
 * and the user's part goes through Start's dialog helpers. Each test checks the lines the app
 * prints for the script or channel in the captured output, and checks which dialogs are showing.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.EditText;

import com.daldato.Payment;
import com.daldato.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** What the script and the channel ask of the running game. */
public class BridgeTest extends AppTest {
	private MainActivity activity;

	@Before
	public void startGame() {
		activity = start(true).get();
	}

	/**
	 * Returns the login dialog so a test can check whether a later call shows the same object.
	 */
	private Dialog login(String name) {
		JSBridge.QuickShowLoginInterface();
		Dialog dialog = Start.dialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
		tap("登录");
		return dialog;
	}

	@Test
	public void loginSendsTheUserToTheScriptAndOpensOnce() {
		Dialog dialog = login("alice");
		// Two values of 36 hex digits and dashes, then the typed name and "0", in the script call.
		assertTrue(output().matches("(?s).*Quick_LoginSuccess, \"[-0-9a-f]{36}\",\"[-0-9a-f]{36}\",\"alice\",\"0\"\\);.*"));
		JSBridge.QuickShowLoginInterface();
		// While logged in, a second call opens nothing new: the latest dialog is still the first
		// one, now closed.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedOrCancelledLoginMayOpenAgain() {
		// An empty name fails, and a cancel also fails, so the output holds two fail-or-cancel
		// lines.
		login("");
		JSBridge.QuickShowLoginInterface();
		tap("取消");
		assertEquals(2, count("Quick_LoginFailOrCancel"));
		Dialog third = login("bob");
		// Clearing the login flag lets the next call open a new dialog.
		JSBridge.CancelIsLogin();
		JSBridge.QuickShowLoginInterface();
		assertNotSame(third, Start.dialog());
	}

	@Test
	public void logoutReturnsToLogin() {
		Dialog dialog = login("alice");
		User.getInstance().logout(activity);
		assertTrue(output().contains("Send(manager.EventDef.OnReturnToLogin);"));
		JSBridge.QuickShowLoginInterface();
		assertNotSame(dialog, Start.dialog());
	}

	@Test
	public void switchAccountSendsTheNewUser() {
		User.getInstance().switchAccount(activity, "bob");
		assertTrue(output().matches("(?s).*Quick_SwitchUserLoginSuccess, \"[-0-9a-f]{36}\",\"[-0-9a-f]{36}\",\"bob\",\"0\"\\);.*"));
	}

	@Test
	public void roleReachesTheChannelNormalised() {
		// The expected line uses the defaults UtilityTest checks: 9999 for a server id that is not
		// a positive whole number, undefine and 0 for missing text.
		JSBridge.setUserInfo("abc", "s1", "", "r1", "1660000000", false);
		assertTrue(output().contains("[channel] role: server 9999 s1, role r1 undefine, level 0, vip 0, balance 0"));
	}

	@Test
	public void payAnswersUnpaidOrCancelledOrPaid() {
		// Order 7 is answered unpaid because the Payment stub takes no money unless setPaid(true)
		// is called; order 8 is cancelled.
		JSBridge.QuickPay("1", "s1", "hero", "r1", "order-7", "gem", 3, 6, "g1", "", "x");
		tap("支付");
		assertTrue(output().contains("Quick_PayFailOrCancel, \"未支付：渠道未收款\");"));
		JSBridge.QuickPay("1", "s1", "hero", "r1", "order-8", "gem", 1, 6, "g1", "", "x");
		tap("取消");
		assertTrue(output().contains("Quick_PayFailOrCancel, \"支付取消\");"));
		Payment.getInstance().setPaid(true);
		try {
			JSBridge.QuickPay("1", "s1", "hero", "r1", "order-9", "gem", 1, 6, "g1", "", "x");
			tap("支付");
		} finally {
			// Payment is a singleton shared by every test, so paid is put back even if the tap
			// fails.
			Payment.getInstance().setPaid(false);
		}
		assertTrue(output().contains("Send(manager.EventDef.Quick_PaySuccess);"));
	}

	@Test
	public void backAsksBeforeTheGameEnds() {
		// The activity is called with a null event, so its back handling must not read the event.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		Dialog dialog = Start.dialog();
		tap("取消");
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// Confirming the dialog, and ExitGame directly, both end the process with status 0.
		assertExits(() -> tap("确定"));
		assertExits(JSBridge::ExitGame);
	}

	@Test
	public void screenFactsAreTheDevicesAndReachTheScript() {
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// Each getter returns the display metrics' value and also prints a matching assignment for
		// the script.
		assertEquals(metrics.widthPixels, new JSBridge().screenWidthNav());
		assertEquals(metrics.heightPixels, new JSBridge().screenHeightNav());
		assertTrue(output().contains("JSBridge.screenWidth = " + metrics.widthPixels));
		assertTrue(output().contains("JSBridge.screenHeight = " + metrics.heightPixels));
		assertEquals(metrics.widthPixels, JSBridge.getScreenWidth());
		assertEquals(metrics.heightPixels, JSBridge.getScreenHeight());
		assertTrue(new JSBridge().getStatusBarHeight() > 0);
		assertTrue(JSBridge.getNavigationBarHeight() > 0);
	}

	@Test
	public void clickOnceLogsToTheScript() {
		JSBridge.ClickOnce();
		assertTrue(output().contains("[script] console.log('hello world')"));
	}

	@Test
	public void networkPromptOpensSettingsOrFinishes() {
		// The request code 7 is passed on to the settings activity that the yes answer starts for
		// a result.
		activity.settingNetwork(activity, 7);
		Dialog dialog = Start.dialog();
		dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -1, -1, 0));
		// A touch outside leaves this dialog showing, so the user must choose.
		assertTrue(dialog.isShowing());
		tap("是");
		IntentForResult started;
		// Skips activities started earlier, such as during start-up, until the one with request
		// code 7.
		do {
			started = shadowOf(activity).getNextStartedActivityForResult();
		} while (started.requestCode != 7);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.intent.getAction());
		assertFalse(activity.isFinishing());
		activity.settingNetwork(activity, 7);
		tap("否");
		// The no answer finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void contextAndWindowManagerAreTheApps() {
		assertSame(RuntimeEnvironment.getApplication(), MainActivity.getCustomApplicationContext());
		assertNotNull(MainActivity.getCustomWindowManager());
	}
}
