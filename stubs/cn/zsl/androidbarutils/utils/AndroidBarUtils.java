/* Small replacement for the status-bar helper library, which no registry serves: it sets light or
   dark status-bar icons. */
package cn.zsl.androidbarutils.utils;

import android.app.Activity;
import android.view.View;

public class AndroidBarUtils {
	/** dark gives dark icons, for a light bar; otherwise the icons are light, for a dark bar. */
	public static void setBarDarkMode(Activity activity, boolean dark) {
		View decor = activity.getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				: flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}
}
