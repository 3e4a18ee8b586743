/*
 * Merges fetched user info into the around-people list only when something shown would change.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.UserInfoListener;
import com.uu.engine.user.im.bean.vo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 取到附近一个人的资料（请求的线程里）：资料（昵称、头像）和列表里的不一样时才并进列表，
 * 因为重建列表时又会去取
 */
class AroundPeopleUserInfoCallback implements UserInfoListener {

	private final CellIMAroundPeople activity;

	AroundPeopleUserInfoCallback(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onUserInfo(String uucode, User user) {
		// A null user is ignored.
		if (user == null) {
			return;
		}
		boolean changed = false;
		// The first entry with a matching uucode decides the result. If no entry matches, changed
		// stays false.
		synchronized (activity) {
			for (int i = 0; i < activity.userList.size(); i++) {
				User shown = (User) activity.userList.get(i);
				if (uucode.equals(shown.getUucode())) {
					// For example, the same nickname with a different server avatar gives changed
					// = true.
					changed = !same(shown.getNickname(), user.getNickname())
							|| !same(shown.getServerGravatar(), user.getServerGravatar());
					break;
				}
			}
		}
		// onUsersChanged is called outside the lock, with a one-element list.
		if (changed) {
			List users = new ArrayList();
			users.add(user);
			activity.onUsersChanged(users);
		}
	}

	/**
	 * Null-safe equality: two nulls count as the same, and one null does not match a value.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
