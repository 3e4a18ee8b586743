/*
 * Maps a tapped marker on the group map back to a member. It scans the activity's member items for
 * the first one whose point equals the tapped item's point, records that index as the selection
 * and shows that member's detail.
 */
package com.uu.uunavi.uicell.im;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.uunavi.uicell.im.share.MemberItem;

import java.util.ArrayList;

/**
 * 群地图：点一个成员的标注，弹出他的位置
 */
class ConversationOverlayListener extends OverlayEventListener {

	private final CellIMConversation activity;

	ConversationOverlayListener(CellIMConversation activity) {
		this.activity = activity;
	}

	/**
	 * Members with no point are skipped. Returns true once a match is shown and false when no
	 * member matches the tapped point.
	 */
	@Override
	public boolean onItemTap(MapOverlayItem item) {
		ArrayList items = activity.getMemberItems();
		for (int i = 0; i < items.size(); i++) {
			MemberItem member = (MemberItem) items.get(i);
			if (member.getPoint() != null && member.getPoint().equals(item.getPoint())) {
				activity.selectedIndex = i;
				activity.showItemDetail(i);
				return true;
			}
		}
		return false;
	}
}
