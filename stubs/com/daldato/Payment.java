/* Stand-in for the channel's billing service (sign-in and billing are not rebuilt): a plain pay dialog.
   It takes no money, so paying answers unpaid; only a test's own call may set it paid. */
package com.daldato;

import android.app.Activity;
import android.app.AlertDialog;

import com.daldato.entity.GameRoleInfo;
import com.daldato.entity.OrderInfo;
import com.daldato.notifier.PayNotifier;

public class Payment {
	private static final Payment INSTANCE = new Payment();
	private boolean paid;

	public static Payment getInstance() {
		return INSTANCE;
	}

	/** For tests only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
		final PayNotifier notifier = Platform.getInstance().getPayNotifier();
		new AlertDialog.Builder(activity).setTitle("支付").setCancelable(false)
				.setMessage(order.getGoodsName() + " x" + order.getCount() + ", " + order.getAmount() + " 元\n"
						+ role.getServerName() + " " + role.getGameRoleName())
				.setPositiveButton("支付", (dialog, which) -> {
					if (paid) {
						notifier.onSuccess(order.getCpOrderID(), order.getGoodsID(), order.getExtrasParams());
					} else {
						notifier.onFailed(order.getCpOrderID(), "未支付：渠道未收款", order.getExtrasParams());
					}
				})
				.setNegativeButton("取消", (dialog, which) -> notifier.onCancel(order.getCpOrderID()))
				.show();
	}
}
