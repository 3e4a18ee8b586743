/*
 * Removes every request row.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 新邻友页的“清空”：删掉每一条请求
 */
class NewFriendClearClickListener implements View.OnClickListener {

	private final CellIMNewFriend activity;

	NewFriendClearClickListener(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		synchronized (activity) {
			// Removing from the last index down keeps lower indices valid while the list shrinks.
			// The page lock is the same one the loader and row handlers take.
			for (int i = activity.entries.size() - 1; i >= 0; i--) {
				CellIMNewFriend.removeEntry(activity, i);
			}
		}
	}
}
