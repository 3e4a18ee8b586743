/*
 * Receives the details of the moment's owner; a null user is dropped. updateUser runs on the
 * thread that delivers the result, and only bindMoment moves to the UI thread, so the redraw comes
 * after the data update.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * 动态详情：本机还不认识的动态主人，资料取回后（在请求的线程里）记进动态与评论，页面重画
 */
class MomentUserCallback implements UserInfoListener {

	private final CellSnsDetail activity;

	MomentUserCallback(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user == null) {
			return;
		}
		activity.updateUser(user);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.bindMoment();
			}
		});
	}
}
