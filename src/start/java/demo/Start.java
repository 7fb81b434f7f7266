/*
 * Runs the app under Robolectric from a plain main method: JUnitCore runs the single test
 * Host.run, and the process exit status says whether it passed. Host.run opens the package's
 * launch activity, runs its queued tasks so it hands over, and opens the activity it started,
 * which must be a MainActivity. It then feeds each standard-input line to act, which either calls
 * a JSBridge or MainActivity method by reflection or runs a word command. After every line, report
 * prints only what changed. Its fields controller, shownDialog and finishing carry state from one
 * line to the next.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import com.daldato.User;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app under Robolectric, its host here, as Android would, and does the host's,
 * the script's and the user's part, one line of standard input at a time (see README).
 */
public class Start {
	/**
	 * Group 3 runs greedily to the last closing parenthesis, so JSBridge.QuickPay("a", 3) gives
	 * class JSBridge, method QuickPay and argument text "a", 3.
	 */
	private static final Pattern CALL = Pattern.compile("(JSBridge|MainActivity)\\.(\\w+)\\((.*)\\)");
	/**
	 * Each argument is either a double-quoted run with no inner quote (group 1, so "" gives an
	 * empty string) or a run of characters other than commas and spaces (group 2): "a b", 3, null
	 * gives a b, 3 and null.
	 */
	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|([^,\\s]+)");

	public static void main(String[] args) {
		// Set before runClasses so the runner sees it when it starts.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Host.class);
		// Any failure, including an exception escaping run, is printed here and makes the exit
		// status 1.
		result.getFailures().forEach(failure -> failure.getException().printStackTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {
		/**
		 * Replaced by each open; activity() casts its activity to MainActivity.
		 */
		private ActivityController<? extends Activity> controller;
		/**
		 * The last dialog report saw, so one dialog object is not announced twice in a row.
		 */
		private Dialog shownDialog;
		/**
		 * The previous isFinishing value, so only the change to finishing is printed.
		 */
		private boolean finishing;

		@Test
		public void run() throws Exception {
			// Routes android.util.Log output, such as the Sdk stub's lifecycle lines, to standard
			// output in order with the host's own lines.
			ShadowLog.stream = System.out;
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			Application app = RuntimeEnvironment.getApplication();
			System.out.println("[host] application " + app.getClass().getName());
			Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			// Runs every posted task, delayed ones included, so the splash's timer fires and it
			// starts the next activity.
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("[host] splash ran out, finishing " + splash.isFinishing());
			open(next);
			// The first line is read before start-up's permission request is answered, so a first
			// line of grant or deny can answer it; any other first line, or end of input, grants
			// it. The line is then still handled by the loop.
			String line = in.readLine();
			if (shadowOf(activity()).getLastRequestedPermission() != null && (line == null || !line.matches("grant|deny"))) {
				answer(activity(), true);
			}
			// Drains every activity started for a result during start-up, so report only prints
			// ones started by input lines.
			while (shadowOf(activity()).getNextStartedActivityForResult() != null) {
				// what start-up started is not news to the user
			}
			for (; line != null; line = in.readLine()) {
				try {
					act(line.trim());
				} catch (InvocationTargetException e) {
					System.out.println("[host] " + e.getCause());
				} catch (Exception e) {
					System.out.println("[host] " + e);
				}
				// Runs even when the line failed, since a failing step may still have shown a
				// dialog or started something.
				report();
			}
		}

		/** Prints what the line brought up: a new dialog, a started activity, a finishing activity. */
		private void report() {
			// Runs main-looper tasks that are due now, so work a click or call posted is done
			// before reporting.
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != shownDialog && dialog != null && dialog.isShowing()) {
				ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
				System.out.println("[host] dialog " + shown.getTitle() + (TextUtils.isEmpty(shown.getMessage()) ? "" : ": " + shown.getMessage()));
			}
			// Kept whether or not it is showing.
			shownDialog = dialog;
			// Takes one started activity per line; any others stay queued and are printed after
			// later lines.
			IntentForResult started = shadowOf(activity()).getNextStartedActivityForResult();
			if (started != null) {
				System.out.println("[host] started " + started.intent + " for request " + started.requestCode);
			}
			if (activity().isFinishing() && !finishing) {
				System.out.println("[host] MainActivity finishing");
			}
			finishing = activity().isFinishing();
		}

		private Activity open(Intent intent) throws ClassNotFoundException {
			// asSubclass throws ClassCastException if the component is not an Activity.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			controller = Robolectric.buildActivity(type, intent).setup();
			System.out.println("[host] started " + type.getName());
			return controller.get();
		}

		private MainActivity activity() {
			return (MainActivity) controller.get();
		}

		private void act(String line) throws Exception {
			Matcher call = CALL.matcher(line);
			if (call.matches()) {
				call(call.group(1).equals("JSBridge") ? JSBridge.class : MainActivity.class, call.group(2), call.group(3));
				return;
			}
			// The command and the rest after the first run of spaces: "switch bob smith" gives
			// switch and bob smith.
			String[] words = line.split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			switch (words[0]) {
			case "": break;
			case "grant": case "deny": answer(activity(), words[0].equals("grant")); break;
			case "tap": button(rest).performClick(); break;
			case "type": ((EditText) dialog().findViewById(android.R.id.edit)).setText(rest); break;
			case "outside":
				Dialog dialog = dialog();
				// A touch at -1,-1 flagged as outside the window; whether the dialog closes
				// depends on how it was built, hence the printed state.
				dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -1, -1, 0));
				System.out.println("[host] dialog showing " + dialog.isShowing());
				break;
			case "back":
				Dialog shown = ShadowDialog.getLatestDialog();
				for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
					KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
					// Checked for each event, so if the down event closes the dialog, the up event
					// goes to the activity.
					if (shown != null && shown.isShowing()) {
						shown.dispatchKeyEvent(key);
					} else {
						activity().dispatchKeyEvent(key);
					}
				}
				break;
			case "stop": controller.pause().stop(); break;
			// restart runs onRestart and onStart, then resume brings the activity back to the
			// foreground.
			case "restart": controller.restart().resume(); break;
			case "destroy": controller.pause().stop().destroy(); break;
			case "logout": User.getInstance().logout(activity()); break;
			case "switch": User.getInstance().switchAccount(activity(), rest); break;
			default: System.out.println("[host] unknown line: " + line);
			}
		}

		/** Calls a public method as the script, the engine or the channel would, and prints what it returns. */
		private void call(Class<?> type, String name, String argText) throws Exception {
			List<String> words = new ArrayList<>();
			List<Boolean> quoted = new ArrayList<>();
			for (Matcher arg = ARG.matcher(argText); arg.find();) {
				quoted.add(arg.group(1) != null);
				words.add(quoted.get(quoted.size() - 1) ? arg.group(1) : arg.group(2));
			}
			// The first public method, inherited ones included, with this name and argument count;
			// getMethods has no set order, so between overloads of the same count the choice is
			// not fixed.
			for (Method method : type.getMethods()) {
				if (!method.getName().equals(name) || method.getParameterCount() != words.size()) {
					continue;
				}
				Object[] values = new Object[words.size()];
				for (int i = 0; i < values.length; i++) {
					// Primitive parameter types become their box, so int becomes Integer and
					// Integer.valueOf(String) can parse "3".
					Class<?> boxed = MethodType.methodType(method.getParameterTypes()[i]).wrap().returnType();
					String word = words.get(i);
					// Quoted text and String parameters take the text as it stands; the bare words
					// null and activity give null and the current MainActivity; anything else goes
					// through the type's static valueOf(String), which throws
					// NoSuchMethodException if the type has none.
					values[i] = quoted.get(i) || boxed == String.class ? word
							: word.equals("null") ? null
							: word.equals("activity") ? activity()
							: boxed.getMethod("valueOf", String.class).invoke(null, word);
				}
				// JSBridge instance methods run on a new JSBridge each call, MainActivity ones on
				// the current activity.
				Object self = Modifier.isStatic(method.getModifiers()) ? null
						: type == JSBridge.class ? new JSBridge() : activity();
				Object result = method.invoke(self, values);
				if (method.getReturnType() != void.class) {
					System.out.println("[host] " + name + " returned " + result);
				}
				return;
			}
			throw new NoSuchMethodException(type.getSimpleName() + "." + name + " with " + words.size() + " arguments");
		}
	}

	/**
	 * Runs only the tasks due at the current clock time; delayed ones wait.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the activity's last permission request as the user would, through the framework's own path. */
	static void answer(Activity activity, boolean grant) {
		// Needs a request to have been made: with none, request is null and the next line throws.
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		// Every permission in the request gets the same answer.
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		if (grant) {
			// Granting also records the permissions in the app, so later permission checks pass; a
			// denial leaves them as they were.
			shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
		}
		System.out.println("[host] permissions " + Arrays.toString(request.requestedPermissions) + (grant ? " granted" : " denied"));
		Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		// Framework's Activity sends a result under this prefix to onRequestPermissionsResult
		// rather than onActivityResult, which is how a real permission answer arrives.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
				Activity.RESULT_OK, data);
	}

	/** The dialog that is showing now. */
	static AlertDialog dialog() {
		// The last dialog created; if it is closed the call throws rather than falling back to an
		// earlier one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			throw new IllegalStateException("no dialog is showing");
		}
		return (AlertDialog) dialog;
	}

	/** The button of the showing dialog with this text. */
	static Button button(String text) {
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			Button button = dialog().getButton(which);
			// contentEquals compares the text's characters, whatever CharSequence type the button
			// returns; the first matching button wins.
			if (button != null && text.contentEquals(button.getText())) {
				return button;
			}
		}
		throw new IllegalStateException("no button " + text);
	}
}
