/* Stand-in for the channel's sign-in service (sign-in and billing are not rebuilt): a plain sign-in
   dialog, and log out and switch account as the channel's own account screen would offer them. */
package com.daldato;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.daldato.entity.GameRoleInfo;
import com.daldato.entity.UserInfo;
import com.daldato.utility.InfoValidator;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class User {
	private static final User INSTANCE = new User();

	public static User getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity) {
		final EditText name = new EditText(activity);
		name.setId(android.R.id.edit);
		name.setHint("账号");
		new AlertDialog.Builder(activity).setTitle("登录").setView(name).setCancelable(false)
				.setPositiveButton("登录", (dialog, which) -> {
					String account = name.getText().toString().trim();
					if (account.isEmpty()) {
						Platform.getInstance().getLoginNotifier().onFailed("-1", "账号为空");
					} else {
						Platform.getInstance().getLoginNotifier().onSuccess(signIn(account));
					}
				})
				.setNegativeButton("取消", (dialog, which) -> Platform.getInstance().getLoginNotifier().onCancel())
				.show();
	}

	public void logout(Activity activity) {
		Platform.getInstance().getLogoutNotifier().onSuccess();
	}

	public void switchAccount(Activity activity, String account) {
		Platform.getInstance().getSwitchAccountNotifier().onSuccess(signIn(account));
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
		InfoValidator.normalizeRoleInfo(role);
		System.out.println((isCreateRole ? "[channel] role created: " : "[channel] role: ") + role);
	}

	/** The uid stays the same for an account name; the token is new for each sign-in. */
	private static UserInfo signIn(String account) {
		String uid = UUID.nameUUIDFromBytes(account.getBytes(StandardCharsets.UTF_8)).toString();
		return new UserInfo(uid, UUID.randomUUID().toString(), account);
	}
}
