/*
 * Base of the Robolectric tests: before each test it swaps System.out for an in-memory buffer and
 * resets MainActivity.isLogin, and after it puts the real stream back. Subclasses read the buffer
 * through output and count, start MainActivity with or without the two permissions, tap dialog
 * buttons through Start's helpers, and check exit calls through assertExits.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app under Robolectric and keeps what it prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void captureOutput() {
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// A static field outlives a test in the same JVM, so it is reset to logged out.
		MainActivity.isLogin = false;
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	int count(String text) {
		// The -1 limit keeps trailing empty pieces, so pieces minus one is the number of matches:
		// "ab ab" split on ab gives three pieces, count 2.
		return output().split(Pattern.quote(text), -1).length - 1;
	}

	static ActivityController<MainActivity> start(boolean granted) {
		if (granted) {
			// With both granted beforehand, start-up makes no permission request.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void tap(String text) {
		Start.button(text).performClick();
		// Runs the work the click posted before the test looks at the result.
		Start.idle();
	}

	/** Runs the action and checks that it ends the process with status 0. */
	static void assertExits(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		// checkExit throws instead of letting System.exit end the JVM, carrying the status in the
		// message; the empty checkPermission allows everything else, including putting the old
		// manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			org.junit.Assert.fail("the process did not end");
		} catch (SecurityException e) {
			org.junit.Assert.assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
	}
}
