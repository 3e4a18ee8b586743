/*
 * Handles taps on map items in a conversation. A tap is consumed and refreshes the drive guide
 * only when sharedPoint is set. Otherwise it returns false and leaves the tap unhandled.
 */
package com.uu.uunavi.uicell.im;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 单聊地图：点对方的标注，弹出他的位置与距离
 */
class PointOverlayListener extends OverlayEventListener {

	private final CellIMConversation activity;

	PointOverlayListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		if (activity.sharedPoint == null) {
			return false;
		}
		activity.refreshDriveGuide();
		return true;
	}
}
