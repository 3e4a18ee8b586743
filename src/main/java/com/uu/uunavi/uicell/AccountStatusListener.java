package com.uu.uunavi.uicell;

import com.uu.engine.user.account.AccountListener;
import com.uu.engine.user.account.AccountManager;

/**
 * 首页的账号状态：登录后订阅各种状态（被踢下线由 UIActivity.accountListener 交给在前面的页面，首页在前面时是它）
 */
final class AccountStatusListener implements AccountListener {

	private final CellFU1 activity;

	AccountStatusListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(final int status) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (status == AccountManager.STATUS_LOGGED_IN) {
					activity.subscribeAll();
					activity.refreshActorsVisible();
				}
			}
		});
	}

	/** One listener a hub page: the page adds it on every resume and removes it when it closes. */
	@Override
	public boolean equals(Object o) {
		return o instanceof AccountStatusListener && ((AccountStatusListener) o).activity == activity;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(activity);
	}
}
