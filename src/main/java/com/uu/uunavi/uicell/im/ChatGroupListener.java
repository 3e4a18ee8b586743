/*
 * Called on the request thread.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.business.listener.GroupChangeListener;

/**
 * 群资料变了（请求的线程里）：是这个群时记下群名并重读成员
 */
class ChatGroupListener implements GroupChangeListener {

	private final CellIMChatMember activity;

	ChatGroupListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupChanged(GroupInfo group) {
		// A null group, or a group whose id differs from targetUucode, is ignored.
		if (group == null || !activity.targetUucode.equals(group.getId())) {
			return;
		}
		// A null name keeps the old groupName, but the members are reloaded either way.
		if (group.getName() != null) {
			activity.groupName = group.getName();
		}
		activity.reloadMembersWithSelf();
	}
}
