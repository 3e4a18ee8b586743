/*
 * Applies a group's shared locations, delivered on the location thread. It updates the member
 * locations and records the uucodes of everyone in the result as sharing. It then either refreshes
 * the bar and map now, when the conversation is the current activity, or sets refreshPending so
 * the refresh can be done later.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.GroupLocationListener;
import com.uu.engine.user.im.bean.vo.SharedLocation;
import com.uu.uunavi.uicell.im.data.LocationShareData;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

/**
 * 群成员的位置取回了（取位置的线程里）：换掉成员列表，记下在共享的人；页面在前台时重建头像条与标注，
 * 不在前台时等回来再做
 */
class GroupLocationHandler implements GroupLocationListener {

	private final CellIMConversation activity;

	GroupLocationHandler(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupLocations(String groupId, SharedLocation[] locations) {
		if (!activity.targetId.equals(groupId)) {
			return;
		}
		CellIMConversation.updateMemberLocations(activity, locations);
		ArrayList uucodes = new ArrayList();
		// uucodes are turned into strings, so 10023 becomes "10023"; the list given to setSharing
		// holds only the members in this result.
		for (SharedLocation l : locations) {
			uucodes.add(String.valueOf(l.getUucode()));
		}
		LocationShareData.setSharing(uucodes);
		if (UIActivity.isCurrentActivity(CellIMConversation.class)) {
			activity.refreshOnUi();
			activity.runOnUiRefreshMap();
		} else {
			activity.refreshPending = true;
		}
	}
}
