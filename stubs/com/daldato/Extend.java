/* Stand-in for the channel SDK's extension calls (sign-in and billing are not rebuilt): the channel
   type comes from AppConfig, and this channel supports no extra function. */
package com.daldato;

import android.app.Activity;

import com.daldato.utility.AppConfig;

public class Extend {
	private static final Extend INSTANCE = new Extend();

	public static Extend getInstance() {
		return INSTANCE;
	}

	public int getChannelType() {
		return AppConfig.getInstance().getChannelType();
	}

	public boolean isFunctionSupported(int functionType) {
		return false;
	}

	public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
		callBack.onFailed("function " + functionType + " is not supported");
	}
}
