/*
 * Wraps the latest LocationProvider fix in a new LocationPoint on each call, so callers get their
 * own object rather than the stored fix.
 */
package com.uu.lib.map;

import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.LocationInfo;
import com.uu.lib.map.location.LocationPoint;

/**
 * 最近一次的定位位置（取自 {@link LocationProvider}）
 */
public class LocationSource {

	/** 还没有定位结果时为null */
	public static LocationPoint getLastLocation() {
		LocationInfo fix = LocationProvider.getLastLocation();
		return fix == null ? null : new LocationPoint(fix);
	}
}
