/*
 * Checks the email on the binding page, then runs the bind request on a new thread and posts the
 * result back to the UI thread. On success the page closes; on failure it shows the server's
 * message or, if there is none, a network error toast.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

import com.uu.engine.net.result.RequestResult;
import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 绑定邮箱页的提交：邮箱合法时在后台把它绑到当前账号，成功后关闭本页
 */
class BindMailSubmitClickListener implements View.OnClickListener {

	private final CellUserBindMail activity;

	BindMailSubmitClickListener(CellUserBindMail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CellUserBindMail.checkEmail(activity)) {
			return;
		}
		// The address is copied into a final local before the thread starts, so the worker reads
		// that copy.
		final String email = activity.email;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final RequestResult result = AccountManager.getInstance().bindEmail(email);
				// The toasts and finish() must run on the UI thread, so the result is posted back
				// there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.isSuccess()) {
							UIActivity.showToast("邮箱已绑定，请到邮箱里验证");
							activity.finish();
						} else if (result.hasMessage()) {
							UIActivity.showToast(result.getMessage());
						} else {
							UIActivity.showToast("网络连接失败，请稍后重试");
						}
					}
				});
			}
		}).start();
	}
}
