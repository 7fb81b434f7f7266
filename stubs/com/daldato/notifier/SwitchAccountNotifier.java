/* Stand-in for the channel SDK's SwitchAccountNotifier (sign-in and billing are not rebuilt). */
package com.daldato.notifier;

import com.daldato.entity.UserInfo;

public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);

	void onFailed(String code, String message);

	void onCancel();
}
