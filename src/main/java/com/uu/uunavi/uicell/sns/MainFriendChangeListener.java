/*
 * The fetch is submitted to TaskDispatcher rather than run inside the callback, so the notifier
 * isn't held during the request.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.friend.event.FriendChangeListener;
import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 朋友圈首页：邻友有增减时，重新取最新的动态
 */
class MainFriendChangeListener implements FriendChangeListener {

	private final CellSnsMain activity;

	MainFriendChangeListener(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onFriendsChanged() {
		TaskDispatcher.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				activity.loadNewerMoments();
			}
		});
	}
}
