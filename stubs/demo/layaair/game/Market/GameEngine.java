/* Stand-in for the script game engine (the engine is not rebuilt): it keeps its runtime proxy and
   options, gives a plain view after init, and prints each step. */
package demo.layaair.game.Market;

import android.content.Context;
import android.view.View;

import demo.layaair.game.IMarket.IPluginRuntimeProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameEngine {
	private final Context context;
	private final Map<String, String> options = new LinkedHashMap<>();
	private IPluginRuntimeProxy proxy;
	private View view;

	public GameEngine(Context context) {
		this.context = context;
	}

	public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
		this.proxy = proxy;
	}

	public void game_plugin_set_option(String key, String value) {
		options.put(key, value);
	}

	public void game_plugin_init(int mode) {
		view = new View(context);
		System.out.println("[engine] init " + mode + ", proxy " + proxy.getClass().getName() + ", options " + options
				+ ", view " + view.getClass().getName());
	}

	public View game_plugin_get_view() {
		return view;
	}

	public void game_plugin_onDestory() {
		view = null;
		System.out.println("[engine] destroyed");
	}
}
