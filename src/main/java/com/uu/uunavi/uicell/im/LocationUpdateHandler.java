/*
 * Applies a new location for the other person in a one-to-one conversation. Group conversations,
 * and updates for any other uucode, are ignored.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.LocationUpdateListener;
import com.uu.engine.user.im.bean.vo.SharedLocation;

/**
 * 对方报来新位置（取位置的线程里）：是这个会话的对方时更新他的位置
 */
class LocationUpdateHandler implements LocationUpdateListener {

	private final CellIMConversation activity;

	LocationUpdateHandler(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationUpdated(long uucode, SharedLocation location) {
		// The long uucode is compared as text, so 10023 matches a targetId of "10023".
		if (!activity.isGroup && String.valueOf(uucode).equals(activity.targetId)) {
			CellIMConversation.updateSharedLocation(activity, location);
		}
	}
}
