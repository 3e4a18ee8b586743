/*
 * LocationListener that forwards each location fix to the NaviStatus given at construction; status
 * and provider changes are ignored.
 */
package com.solvevel.lbs.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solvevel.lbs.data.NaviStatus;

/**
 * GPS 位置的监听：每个位置交给 NaviStatus 记下
 */
public class LocationTracker implements LocationListener {
	private final NaviStatus recorder;

	public LocationTracker(NaviStatus recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onLocationChanged(Location location) {
		recorder.addLocation(location);
	}

	/**
	 * Provider and status changes have no effect on what is recorded; only onLocationChanged feeds
	 * the recorder.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
