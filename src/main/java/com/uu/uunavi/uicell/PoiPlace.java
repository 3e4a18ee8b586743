/*
 * A static helper that cannot be instantiated; it copies the name, address, phone and coordinates
 * of a map pick point into a new PlaceInfo.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.point.MapPickPoint;
import com.uu.model.PlaceInfo;

/**
 * 选点详情页的点，作为路线的一端
 */
final class PoiPlace {

	private PoiPlace() {
	}

	static PlaceInfo of(MapPickPoint point) {
		PlaceInfo place = new PlaceInfo();
		place.setName(point.getName());
		place.setAddress(point.getAddress());
		place.setTel(point.getPhone());
		place.setPoint(new GeoPoint(point.getLatitude(), point.getLongitude()));
		return place;
	}
}
