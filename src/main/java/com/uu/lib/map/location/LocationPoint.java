/*
 * Wraps a location fix from the location library, passing its latitude, longitude, accuracy,
 * speed, bearing and time to the parent constructor.
 */
package com.uu.lib.map.location;

import com.uu.lib.location.model.GeoPosition;

/**
 * 一次定位的位置（经纬度为 1/2560 秒）
 */
public class LocationPoint extends GeoPosition {

	public LocationPoint(GeoPosition fix) {
		super(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), fix.getSpeed(), fix.getBearing(), fix.getTime());
	}
}
