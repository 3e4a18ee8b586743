/*
 * Posts a rebuild to the UI thread when user info arrives.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

/**
 * 黑名单里一个人的资料取回来了（请求的线程里）：在界面线程重画列表
 */
class BlackListUserInfoCallback implements UserInfoListener {

	private final CellIMBlackList activity;

	BlackListUserInfoCallback(CellIMBlackList activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		// A null user, or a screen that is finishing, posts no refresh.
		if (user != null && !activity.isFinishing()) {
			activity.runOnUiThread(new BlackListRefreshRunnable(activity));
		}
	}
}
