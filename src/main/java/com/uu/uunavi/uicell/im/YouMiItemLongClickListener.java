/*
 * Handles long presses on the YouMi list.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 悠密列表：长按一个悠密，直接和他聊天
 */
class YouMiItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellIMYouMi activity;

	YouMiItemLongClickListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		User user;
		// Reads the row under the activity lock and returns false for a position past the list's
		// end.
		synchronized (activity) {
			if (position >= activity.users.size()) {
				return false;
			}
			user = (User) activity.users.get(position);
		}
		// Only showType 0 rows start a chat; returning false leaves other presses unconsumed.
		if (user.getShowType() != 0) {
			return false;
		}
		Intent intent = new Intent(activity, CellIMConversation.class);
		intent.putExtra("type", "person");
		intent.putExtra("uucode", user.getUucode());
		activity.startActivity(intent);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
