/* Stand-in for the channel SDK's ExitNotifier (sign-in and billing are not rebuilt). */
package com.daldato.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String code, String msg);
}
