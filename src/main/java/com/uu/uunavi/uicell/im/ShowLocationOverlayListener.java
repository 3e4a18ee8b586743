/*
 * Handles taps on the show-location map: any tapped item triggers updateNavigationLayers.
 */
package com.uu.uunavi.uicell.im;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 显示位置：点中位置的标注，再弹出它的气泡
 */
class ShowLocationOverlayListener extends OverlayEventListener {

	private final CellIMShowLocation activity;

	ShowLocationOverlayListener(CellIMShowLocation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		activity.updateNavigationLayers();
		// Returns true for every item, whichever one was tapped.
		return true;
	}
}
