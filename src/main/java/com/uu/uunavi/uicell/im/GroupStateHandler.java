/*
 * Reacts to this group's sharing being switched on or off. When the conversation is the current
 * activity, it shows or hides the status at once. Otherwise it sets sharingStatusPending or
 * hidingStatusPending so the change can be applied later.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.GroupShareStateListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 群的位置共享开了或关了（请求的线程里）：是这个群时显示或收起状态；页面不在前台时等回来再做
 */
class GroupStateHandler implements GroupShareStateListener {

	private final CellIMConversation activity;

	GroupStateHandler(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupShareChanged(String groupId, boolean sharing) {
		if (!activity.targetId.equals(groupId)) {
			return;
		}
		// Checked once, so both branches act on the same foreground state.
		boolean front = UIActivity.isCurrentActivity(CellIMConversation.class);
		if (sharing) {
			if (front) {
				activity.showSharingStatus();
			} else {
				activity.sharingStatusPending = true;
			}
		} else if (front) {
			activity.hideSharingStatus();
		} else {
			activity.hidingStatusPending = true;
		}
	}
}
