/*
 * When the splash screen ends, starts MainActivity and finishes itself so the back key cannot
 * return here; its background is red.
 */
package demo;

import android.content.Intent;
import android.graphics.Color;

import com.daldato.GameSplashActivity;

public class SplashActivity extends GameSplashActivity  {
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this, MainActivity.class);		
		this.startActivity(intent);
		finish();
	}

	@Override
	public int getBackgroundColor() {

		return Color.RED; 
	}
	
}
