/*
 * Deletes the long-pressed request row.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 新邻友页：长按一条请求，删掉它
 */
class NewFriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellIMNewFriend activity;

	NewFriendItemLongClickListener(CellIMNewFriend activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		synchronized (activity) {
			// For a position past the end, returning false leaves the long press unconsumed; true
			// marks it handled.
			if (position >= activity.entries.size()) {
				return false;
			}
			CellIMNewFriend.removeEntry(activity, position);
		}
		return true;
	}
}
