/* Stand-in for the script game engine's Java-to-script callback (the engine is not rebuilt): it prints
   each value that reaches the engine. */
package layaair.game.browser;

public class ExportJavaFunction {
	public static void CallBackToJS(Object target, String name, Object value) {
		System.out.println("[script callback] " + target.getClass().getSimpleName() + "." + name + " = " + value);
	}
}
