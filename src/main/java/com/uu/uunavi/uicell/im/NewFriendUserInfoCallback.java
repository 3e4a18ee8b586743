/*
 * Passes a fetched requester's details to the page as a one-element list through onUsersChanged. A
 * null result is dropped, so no empty update is sent.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 取到一个请求人的资料（请求的线程里）：换进列表
 */
class NewFriendUserInfoCallback implements UserInfoListener {

	private final CellIMNewFriend activity;

	NewFriendUserInfoCallback(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		if (user == null) {
			return;
		}
		List users = new ArrayList();
		users.add(user);
		activity.onUsersChanged(users);
	}
}
