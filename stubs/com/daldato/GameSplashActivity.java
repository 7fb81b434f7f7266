/* Stand-in for the channel SDK's splash screen (sign-in and billing are not rebuilt): a plain view in
   the game's colour, then onSplashStop after a short time. */
package com.daldato;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public abstract class GameSplashActivity extends Activity {
	private static final long SPLASH_MILLIS = 2000;

	public abstract void onSplashStop();

	public abstract int getBackgroundColor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		Log.d("GameSplash", String.format("splash shown in #%08X", getBackgroundColor()));
		new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_MILLIS);
	}
}
