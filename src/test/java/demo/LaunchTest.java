/*
 * Covers start-up and teardown. The launch intent opens the splash, which shows red and starts
 * MainActivity after its timer. MainActivity sets its status bar and content, and inits the SDK
 * once, unless start-up permissions are denied and the user is to be asked again. Each lifecycle
 * call reaches the Sdk stub. The engine is torn down once on destroy, and not at all if it was
 * never made.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends AppTest {
	@Test
	public void launchShowsSplashColourThenStartsMainActivity() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof GameApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// The splash's only content view carries the game's colour as a plain colour background.
		assertEquals(Color.RED, ((ColorDrawable) content.getBackground()).getColor());
		// Nothing starts before the splash timer runs out.
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Three seconds is past the stub splash's 2000 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startUpWithPermissionsGrantedShowsEngineAndInitsOnce() {
		MainActivity activity = start(true).get();
		assertEquals(Color.parseColor("#524238"), activity.getWindow().getStatusBarColor());
		// The light-status-bar flag is clear, so the icons are light on this dark bar.
		assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		// The exact class View, not a subclass, as the engine's view.
		assertEquals(View.class, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getClass());
		assertTrue(output().contains("gameUrl=https://files.example/quickres/index.html"));
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// With permissions already granted, init succeeds exactly once.
		assertEquals(1, count("初始化成功"));
	}

	@Test
	public void deniedWithRationaleAsksAgain() {
		MainActivity activity = start(false).get();
		PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
		// With a rationale to show for storage, a denial makes the activity request again, as a
		// new request object, and does not init.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Start.answer(activity, false);
		assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
		assertEquals(0, count("初始化成功"));
	}

	@Test
	public void deniedWithoutRationaleInitsOnlyOnce() {
		MainActivity activity = start(false).get();
		assertEquals(0, count("初始化成功"));
		Start.answer(activity, false);
		// With no rationale, a denial still inits; a later grant does not init a second time.
		assertEquals(1, count("初始化成功"));
		Start.answer(activity, true);
		assertEquals(1, count("初始化成功"));
	}

	@Test
	public void lifecycleReachesSdkAndDestroyTearsDownEngine() {
		ActivityController<MainActivity> controller = start(true);
		controller.pause().stop().restart().resume().newIntent(new Intent());
		controller.get().onActivityResult(5, 0, null);
		controller.pause().stop().destroy();
		List<String> calls = new ArrayList<>();
		ShadowLog.getLogsForTag("Sdk").forEach(log -> calls.add(log.msg));
		// Lines logged under the Sdk tag. There is no onPause, since the stub logs none; restart
		// gives onRestart before onStart.
		assertEquals(List.of("onCreate", "onStart", "onResume", "onStop", "onRestart", "onStart", "onResume",
				"onNewIntent", "onActivityResult 5 0", "onStop", "onDestroy"), calls);
		assertEquals(1, count("[engine] destroyed"));
	}

	@Test
	public void destroyBeforeTheEngineExistsLeavesItAlone() {
		// Only built, not set up, so onCreate never ran and no engine exists when onDestroy is
		// called directly.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		activity.onDestroy();
		assertFalse(output().contains("[engine] destroyed"));
	}
}
