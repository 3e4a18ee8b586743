/*
 * When a fetched user matches the uucode the page shows, sets it as the page's user and in
 * CurrentUserHolder, then asks for a redisplay. Null or other users are dropped.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 用户资料取回（请求的线程里）：换上取到的用户，在界面线程重新显示
 */
class PersonDetailUserLoadCallback implements UserInfoListener {

	private final CellIMPersonDetail activity;

	PersonDetailUserLoadCallback(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user == null || !uucode.equals(activity.uucode)) {
			return;
		}
		activity.user = user;
		CurrentUserHolder.setUser(user);
		activity.refreshUserAsync();
	}
}
