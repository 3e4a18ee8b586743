/*
 * Converts the location provider's last fix into a new GeoPoint, built from latitude and then
 * longitude, or returns null when there is no fix.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;

/**
 * 当前位置（最近一次定位），没有定位过时为null
 */
public class CurrentPointProvider {

	public static GeoPoint getCurrentPoint() {
		GeoPosition position = LocationProvider.getLastLocation();
		return position == null ? null : new GeoPoint(position.getLatitude(), position.getLongitude());
	}
}
