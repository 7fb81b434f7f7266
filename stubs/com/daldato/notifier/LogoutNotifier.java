/* Stand-in for the channel SDK's LogoutNotifier (sign-in and billing are not rebuilt). */
package com.daldato.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
