/*
 * Long-pressing the member grid enters delete mode (mode 1), but only in a group chat, only for
 * the leader, and only when there is more than one user; otherwise it returns false. The rows and
 * the adapter are rebuilt under the activity's lock.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 群主长按成员格：进入删除成员的状态（与点删除格相同）
 */
class MemberLongClickListener implements AdapterView.OnItemLongClickListener {

	private final CellIMChatMember activity;

	MemberLongClickListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		synchronized (activity) {
			if (!"group".equals(activity.chatType) || !activity.isLeader || activity.users.size() <= 1) {
				return false;
			}
			activity.mode = 1;
			activity.allSelected = true;
			activity.buildRows();
			activity.refreshAdapter();
		}
		return true;
	}
}
