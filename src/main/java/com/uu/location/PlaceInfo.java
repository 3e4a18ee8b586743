package com.uu.location;

import com.uu.common.geometry.bean.GeoPoint;

/**
 * A named place on the map (point in 1/2560 arc-second).
 */
public class PlaceInfo {
	private final String name;
	private final GeoPoint point;

	public PlaceInfo(String name, GeoPoint point) {
		this.name = name;
		this.point = point;
	}

	public final String getName() {
		return name;
	}

	public final GeoPoint getPoint() {
		return point;
	}
}
