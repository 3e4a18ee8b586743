/*
 * When a stored user has the uucode the page shows, swaps it in as the page's user and asks for a
 * redisplay. Null or other users are ignored.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.bean.vo.User;
import com.uu.uunavi.uicell.im.listener.UserStoreListener;

/**
 * 用户存储里这个人存好了：换上并在界面线程重新显示
 */
class PersonDetailUserStoreListener implements UserStoreListener {

	private final CellIMPersonDetail activity;

	PersonDetailUserStoreListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onUserStored(User user) {
		if (user != null && user.getUucode().equals(activity.uucode)) {
			activity.user = user;
			activity.refreshUserAsync();
		}
	}
}
