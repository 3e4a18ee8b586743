/*
 * A tap on the followed member's marker shows the detail for the current selectedIndex, not for
 * the tapped item, and always consumes the tap.
 */
package com.uu.uunavi.uicell.im;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 跟随中的成员的标注：点它弹出他的位置
 */
class MemberMarkerListener extends OverlayEventListener {

	private final CellIMConversation activity;

	MemberMarkerListener(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		activity.showItemDetail(activity.selectedIndex);
		return true;
	}
}
