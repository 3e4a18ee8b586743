/*
 * Converts the speed of the last known position to kilometres per hour.
 */
package com.uu.uunavi.uicommon;

import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;

/**
 * 当前车速（公里/小时），取自最近一次定位
 */
public class SpeedMonitor {

	public static float getSpeed() {
		GeoPosition position = LocationProvider.getLastLocation();
		// The result is 0 when there is no position yet. Multiplying by 3.6 turns metres per
		// second into km/h, so 10 becomes 36.
		return position == null ? 0 : position.getSpeed() * 3.6f;
	}
}
