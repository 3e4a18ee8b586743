/*
 * Runs on a worker thread: sends activity.code to AccountManager.unbindMobile, then passes the
 * result to handleUnbindResult on the UI thread.
 */
package com.uu.uunavi.uicell.user;

import com.uu.engine.net.result.RequestResult;
import com.uu.engine.user.account.AccountManager;

/**
 * 用验证码解除手机绑定（工作线程），结果交回界面线程的 handleUnbindResult
 */
class UnbindRequestTask implements Runnable {

	private final CellUserUnbindPhone activity;

	UnbindRequestTask(CellUserUnbindPhone activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Declared final so that the inner Runnable can capture it.
		final RequestResult result = AccountManager.getInstance().unbindMobile(activity.code);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CellUserUnbindPhone.handleUnbindResult(activity, result);
			}
		});
	}
}
