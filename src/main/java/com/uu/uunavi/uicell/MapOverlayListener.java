/*
 * Selects a bus station from a map tap. It finds the first station whose location matches the
 * tapped point, makes that index current, then refreshes the popup and the step buttons.
 */
package com.uu.uunavi.uicell;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 点了地图上的一个站点：选中它并显示它的气泡
 */
final class MapOverlayListener extends OverlayEventListener {

	private final CellSearchBusStationMap activity;

	MapOverlayListener(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		// With no list, item or point, the tap is left unhandled.
		if (activity.stationList == null || item == null || item.getPoint() == null) {
			return false;
		}
		for (int i = 0; i < activity.stationList.size(); i++) {
			com.uu.engine.bus.model.BusStationInfo station = (com.uu.engine.bus.model.BusStationInfo) activity.stationList.get(i);
			// Coordinates are compared with ==, so only a point at exactly the station's location
			// matches; stations without a location are skipped.
			if (station.getLocation() != null && station.getLocation().getLatitude() == item.getPoint().getLatitude()
					&& station.getLocation().getLongitude() == item.getPoint().getLongitude()) {
				activity.currentIndex = i;
				activity.refreshPopup();
				PrevStationClickListener.updateStepButtons(activity);
				return true;
			}
		}
		// No station matched, so the tap is not consumed.
		return false;
	}
}
