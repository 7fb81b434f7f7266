/* Stand-in for the channel SDK's InitNotifier (sign-in and billing are not rebuilt). */
package com.daldato.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
