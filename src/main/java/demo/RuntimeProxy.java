package demo;

import android.app.Activity;

import demo.layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The host side that MainActivity hands the game engine; it belongs to the activity that runs the game.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	private final Activity mActivity;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}
}
