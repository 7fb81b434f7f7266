/* Stand-in for the channel SDK's callback of its extension calls (sign-in and billing are not rebuilt). */
package com.daldato;

public interface BaseCallBack {
	void onSuccess(Object... obj);

	void onFailed(Object... obj);
}
