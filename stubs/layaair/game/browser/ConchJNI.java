/* Stand-in for the script game engine's native bridge (the engine is not rebuilt): it prints each
   script line that reaches the engine. */
package layaair.game.browser;

public class ConchJNI {
	public static void RunJS(String script) {
		System.out.println("[script] " + script);
	}
}
