/*
 * On any friend change it refetches the whole friend list and passes it to mergeUsers, the same
 * entry point the initial load uses.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.sns.friend.event.FriendChangeListener;

/**
 * 邻友有变化：重新合并悠密列表（没有悠密角色的人会被去掉）
 */
class YouMiFriendChangeListener implements FriendChangeListener {

	private final CellIMYouMi activity;

	YouMiFriendChangeListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void onFriendsChanged() {
		activity.mergeUsers(ImContactManager.getInstance().getFriends());
	}
}
