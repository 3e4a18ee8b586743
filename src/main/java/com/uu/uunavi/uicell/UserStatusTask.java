/*
 * The account is refreshed on the calling thread; only the panel redraw is posted to the UI
 * thread, once the refresh returns.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.account.AccountManager;

/**
 * 取账号状态：刷新账号，再刷新显示着的面板
 */
final class UserStatusTask implements Runnable {

	private final CellFU1 activity;

	UserStatusTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AccountManager.getInstance().refresh();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshActorsVisible();
			}
		});
	}
}
