/*
 * Validates the old, new and confirmation passwords on the UI thread, then submits the change on a
 * worker thread and reports back through runOnUiThread. After a successful change it logs in again
 * with the new password and binds the stored UUID. If that login succeeds it finishes the screen;
 * otherwise it opens LoginActivity. The progress dialog is dismissed on each failure path at once,
 * but on success only after the re-login.
 */
package com.uu.uunavi.ui.helper;

import android.content.Intent;
import android.content.res.Resources;

import com.uu.account.AccountModule;
import com.uu.account.beans.AccountLoginReq;
import com.uu.account.beans.AccountModifyPasswordResult;
import com.uu.account.server.AccountResultCode;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.mine.login.UserUUIDFileService;
import com.uu.uunavi.ui.LoginActivity;
import com.uu.uunavi.ui.ModifyPasswordActivity;
import com.uu.uunavi.util.UICommonUtil;

/**
 * 修改密码助手类
 * 
 */
public class ModifyPasswordHelper extends BaseHelper<ModifyPasswordActivity> {
	ModifyPasswordActivity activity;
	

	public ModifyPasswordHelper(ModifyPasswordActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Read from the activity at each submit and shared with the worker thread for the modify and
	 * login calls.
	 */
	private String newPassword;

	private String confirmPassword;

	/**
	 * canModify decides whether oldPassword is validated. When it is false, the old password is
	 * not checked but is still passed to modifyPassword.
	 */
	public final void submitPassword(final boolean canModify, final String oldPassword) {
		newPassword = activity.getNewPassword();
		confirmPassword = activity.getConfirmPassword();
		// ishiding stays true only while every check passes. The first failed check shows its
		// toast and skips the rest.
		boolean ishiding = true;
		final Resources rr = activity.getResources();

		if (canModify) {
			// Length is measured after trimming and must be 6 to 16 inclusive, so "  abc  " counts
			// 3 and fails. isValidPassword receives the untrimmed text.
			int length = oldPassword.trim().length();
			if (length == 0) {
				ishiding = false;
				showToast(rr.getString(R.string.oldPassWordNotNull));
			} else {
				if (6 > length || 16 < length) {
					ishiding = false;
					showToast(rr.getString(R.string.oldPassWordLength));
				} else {
					if (!UICommonUtil.isValidPassword(oldPassword)) {
						ishiding = false;
						showToast(rr.getString(R.string.oldPassWordCharactor));
					}
				}
			}
		}
		if (ishiding) {
			int length = newPassword.trim().length();
			if (length == 0) {
				ishiding = false;
				showToast(rr.getString(R.string.newPassWordNotNull));
			} else {
				if (6 > length || 16 < length) {
					ishiding = false;
					showToast(rr.getString(R.string.newPassWordLength));
				} else {
					if (!UICommonUtil.isValidPassword(newPassword)) {
						ishiding = false;
						showToast(rr.getString(R.string.newPassWordCharactor));
					} else {
						// The confirmation compares trimmed values, so surrounding spaces in
						// either field are not a mismatch.
						if (!newPassword.trim().equals(
								confirmPassword.trim())) {
							ishiding = false;
							showToast("输入的新密码不一致");
						}
					}
				}
			}
		}
		if (ishiding) {
			final Resources rs = activity.getResources();
			showProgressDialog(
					activity, rs.getString(R.string.pleawse_wait), rs.getString(R.string.dataSubmitting),
					false, null);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						AccountModifyPasswordResult tmp = AccountModule
								.getInstance().modifyPassword(oldPassword, newPassword);
						final AccountModifyPasswordResult result = tmp;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The flags are tested in order. getConsumed shows success,
								// getPasswordSet a bad new-password format and getPasswordModified
								// a wrong old password; anything else, or a null result, shows a
								// network error.
								if (result != null) {
									if (result.getConsumed()) {
										showToast(activity.getResources()
												.getString(
														R.string.modifyPasswordSuccess));
									} else if (result.getPasswordSet()) {
										dismissProgressDialog();
										showToast("新密码格式不正确");
									} else if (result.getPasswordModified()) {
										dismissProgressDialog();
										showToast("旧密码不正确");
									} else {
										dismissProgressDialog();
										showToast(activity.getResources()
												.getString(R.string.net_error));
									}
								} else {
									dismissProgressDialog();
									showToast(activity.getResources()
											.getString(R.string.net_error));
								}
							}
						});
						// The re-login runs on this worker thread right after the toast is posted.
						// It uses the current uuCode as user id with an empty mobile, and the UUID
						// is bound only when the login succeeds.
						if (result != null && result.getConsumed()) {
							// 用新密码重新登录
							AccountLoginReq req = new AccountLoginReq();
							req.setPassword(newPassword);
							req.setMobile("");
							req.setUserId(AccountModule.getInstance().getUuCode());
							req.resetForceRefresh();
							AccountResultCode code = AccountModule
									.getInstance().login(req);
							final AccountResultCode fcode =code;
							if (fcode != null
									&& fcode.isSuccess()) {
								AccountModule.getInstance().bindUuid(
										UserUUIDFileService.getInstance()
												.getUuid());
							}

							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissProgressDialog();
									if (fcode != null && fcode.isSuccess()) {
										activity.finish();
									} else {
										Intent intent = new Intent();
										intent.setClass(activity,
												LoginActivity.class);
										activity.startActivity(intent);
										activity.finish();
									}

								}
							});
						}
					} catch (Exception e) {
						// Any exception from the modify or re-login calls ends here with a network
						// error toast, and the screen stays open.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
								showToast(activity.getResources().getString(
										R.string.net_error));
							}
						});
						e.printStackTrace();
					}
				}
			}).start();
		}

	}
}
