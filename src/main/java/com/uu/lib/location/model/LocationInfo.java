/*
 * A further subclass that also adds nothing; LocationProvider stores its fixes as this type.
 */
package com.uu.lib.location.model;

import android.location.Location;

/**
 * 定位结果（见 {@link GeoPosition}）
 */
public class LocationInfo extends LocationFix {

	public LocationInfo(Location location) {
		super(location);
	}
}
