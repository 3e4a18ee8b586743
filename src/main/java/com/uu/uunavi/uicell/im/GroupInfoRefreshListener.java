/*
 * When group info changes, rebuilds the member avatar bar and markers, but only for the group this
 * conversation shows and only while viewState is 1.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.bean.vo.GroupInfo;
import com.uu.engine.user.im.business.listener.GroupInfoListener;

/**
 * 群资料变了（请求的线程里）：是这个群时，成员头像条与标注重建
 */
class GroupInfoRefreshListener implements GroupInfoListener {

	private final CellIMConversation activity;

	GroupInfoRefreshListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupChanged(GroupInfo group) {
		// group is null-checked before getId; targetId itself must be non-null, because equals is
		// called on it.
		if (group != null && activity.targetId.equals(group.getId()) && activity.viewState == 1) {
			activity.refreshOnUi();
		}
	}
}
