/*
 * Turns the station detail page's name and location into a new PlaceInfo for the start,
 * destination and navigate buttons.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.util.GeoPoint;
import com.uu.model.PlaceInfo;

/**
 * 公交站详情页的站点，作为路线的一端
 */
final class StationPlace {

	/**
	 * The class is used only through its static method and is never instantiated.
	 */
	private StationPlace() {
	}

	static PlaceInfo of(CellSearchBusStationDetailInfo activity) {
		PlaceInfo place = new PlaceInfo();
		place.setName(activity.stationName);
		place.setPoint(new GeoPoint(activity.location));
		return place;
	}
}
