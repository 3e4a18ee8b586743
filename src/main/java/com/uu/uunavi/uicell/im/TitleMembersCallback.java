/*
 * Receives the group share state on the request thread before the members page opens.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.GroupShareStateListener;
import com.uu.uunavi.uicell.im.data.LocationShareData;

import java.util.ArrayList;

/**
 * 打开成员页前查到的群位置共享状态（请求的线程里）：没在共享时成员页不标谁在共享
 */
class TitleMembersCallback implements GroupShareStateListener {

	private final CellIMConversation activity;

	TitleMembersCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupShareChanged(String groupId, boolean sharing) {
		// Only a not-sharing result for this conversation's own group empties the sharing set.
		// Results for other groups, or with sharing true, leave LocationShareData unchanged.
		if (!sharing && activity.targetId.equals(groupId)) {
			LocationShareData.setSharing(new ArrayList());
		}
	}
}
