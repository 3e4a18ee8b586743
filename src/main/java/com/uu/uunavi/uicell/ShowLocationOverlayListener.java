/*
 * Any tap on an item of the overlay calls the page's showLocation without inspecting which item
 * was tapped.
 */
package com.uu.uunavi.uicell;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 反馈位置显示页：点中位置的标注，再弹出它的气泡
 */
class ShowLocationOverlayListener extends OverlayEventListener {

	private final CellFeedbackShowLocation activity;

	ShowLocationOverlayListener(CellFeedbackShowLocation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		activity.showLocation();
		// Returns true for every tap, reporting it as handled.
		return true;
	}
}
