/*
 * The refresh is posted with runOnUiThread, so refreshActorsVisible runs on the UI thread whatever
 * thread reports the friend change.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.sns.friend.event.FriendChangeListener;

/**
 * 邻友加了或删了：刷新显示着的面板
 */
final class FriendChangeHandler implements FriendChangeListener {

	private final CellFU1 activity;

	FriendChangeHandler(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onFriendsChanged() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshActorsVisible();
			}
		});
	}
}
