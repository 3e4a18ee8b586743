package com.uu.common.beans;

import android.location.Location;

/**
 * Location in integer units of 1/2560 arc-second, as the SDK's map matching and map layers use it,
 * with the provider names that tell how a fix was made.
 */
public class LocationInt extends com.solvevel.android.location.LocationInt {
	/** Satellite fix. */
	public static final String gpsProvider = "gps";
	/** Network (cell or Wi-Fi) fix. */
	public static final String networkProvider = "network";
	/** Fix handed on from another app's request. */
	public static final String passiveProvider = "passive";
	/** Fused fix. */
	public static final String fusedProvider = "fused";

	public LocationInt() {
	}

	public LocationInt(Location location) {
		super(location);
	}
}
