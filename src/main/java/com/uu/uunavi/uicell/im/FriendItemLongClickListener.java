/*
 * Long-pressing a friend row (type 0) does the same as tapping it. Other rows and out-of-range
 * positions return false, leaving the press unconsumed.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 长按一行：邻友行同点击（去资料页，在那里加黑名单、退回邻友），其他行不响应
 */
class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellIMFriend activity;

	FriendItemLongClickListener(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		synchronized (activity) {
			if (position < 0 || position >= activity.sortedItems.size()
					|| ((User) activity.sortedItems.get(position)).getShowType() != 0) {
				return false;
			}
		}
		// Delegates to a new FriendItemClickListener, which checks the position again under the
		// lock, because the list may change after this lock is released.
		new FriendItemClickListener(activity).onItemClick(parent, view, position, id);
		return true;
	}
}
