/*
 * On a tap on a hotel marker, shows the hotel held by IMLocationHolder in a bubble.
 */
package com.uu.uunavi.uicell.hotel;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.uicommon.IMLocationHolder;

/**
 * 点中酒店的标注：弹出酒店的气泡
 */
final class HotelOverlayListener extends OverlayEventListener {

	private final CellHotelMyOrderLocation activity;

	HotelOverlayListener(CellHotelMyOrderLocation activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		// The tapped item itself is not read; the bubble always shows the holder's actor.
		ActorItem hotel = IMLocationHolder.getActor();
		if (hotel == null) {
			// With no actor, returning false leaves the tap unhandled.
			return false;
		}
		activity.showPoi(hotel, true);
		return true;
	}
}
