/*
 * Subclass that adds nothing and builds its fields from a Location through GeoPosition.
 */
package com.uu.lib.location.model;

import android.location.Location;

/**
 * 定位结果（见 {@link GeoPosition}）
 */
public class LocationFix extends GeoPosition {

	public LocationFix(Location location) {
		super(location);
	}
}
