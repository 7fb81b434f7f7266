/* Stand-in for the channel SDK's PayNotifier (sign-in and billing are not rebuilt). */
package com.daldato.notifier;

public interface PayNotifier {
	void onSuccess(String orderID, String productCode, String extrasParams);

	void onFailed(String orderID, String msg, String extrasParams);

	void onCancel(String orderID);
}
