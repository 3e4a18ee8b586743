/*
 * Merges the friends ImContactManager currently holds into the activity's friend list through
 * mergeFriends.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;

/**
 * 打开页面时（工作线程）：把已知的邻友并进列表，按拼音分段后显示
 */
class LoadFriendsTask implements Runnable {

	private final CellIMFriend activity;

	LoadFriendsTask(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mergeFriends(ImContactManager.getInstance().getFriends());
	}
}
