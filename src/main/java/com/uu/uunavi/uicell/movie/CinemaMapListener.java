/*
 * Handles taps on cinema markers of the result map: the tapped item's index becomes the selected
 * one and its popup is shown. Returning true consumes the tap.
 */
package com.uu.uunavi.uicell.movie;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 影院结果地图：点中一家影院的标注，弹出它的气泡
 */
class CinemaMapListener extends OverlayEventListener {

	private final CellMovieMainCinemaResultMap activity;

	CinemaMapListener(CellMovieMainCinemaResultMap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		activity.selectedActorId = item.getIndex();
		activity.showActorAt(item.getIndex());
		return true;
	}
}
