/*
 * Keeps the most recent fix, wrapped as a LocationInfo, behind the class lock. DriveController
 * pushes updates in, and every getter here returns that same stored fix, which is null before the
 * first one.
 */
package com.uu.lib.location;

import android.location.Location;

import com.uu.lib.location.model.LocationInfo;

/**
 * 最近一次定位结果。定位更新由 DriveController 送来
 */
public class LocationProvider {

	private static LocationInfo lastLocation;

	public static synchronized void update(Location location) {
		// A null location is ignored, so the previous fix stays in place instead of being cleared.
		if (location != null) {
			lastLocation = new LocationInfo(location);
		}
	}

	/**
	 * 最近一次定位，没有定位过时为null
	 */
	public static synchronized LocationInfo getLastLocation() {
		return lastLocation;
	}

	public static LocationInfo getLastPosition() {
		return getLastLocation();
	}

	public static LocationInfo getCurrentPosition() {
		return getLastLocation();
	}

	public static LocationInfo getLocation() {
		return getLastLocation();
	}

	public static LocationInfo getPosition() {
		return getLastLocation();
	}
}
