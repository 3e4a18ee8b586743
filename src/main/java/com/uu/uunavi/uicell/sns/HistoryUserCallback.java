/*
 * Does not use the fetched User itself; a non-null result only makes the page call refreshUser on
 * the UI thread.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * 朋友圈主页：本机还不认识的用户，资料取回后（在请求的线程里）在UI线程上重画页头
 */
class HistoryUserCallback implements UserInfoListener {

	private final CellSnsMyhistoryPage activity;

	HistoryUserCallback(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshUser();
			}
		});
	}
}
