package com.uu.uunavi.uicell.balloon.util;

import android.location.Location;

import com.uu.engine.util.AppConfig;

/**
 * Where the user is, for the balloons they put out and catch.
 */
public class BalloonHelper {

	/** The last fix as {lat, lon} in degrees; {0, 0} without one. */
	public static double[] getLocation() {
		Location location = AppConfig.getInstance().getLocationService().getLastLocation();
		if (location == null) {
			return new double[] { 0, 0 };
		}
		return new double[] { location.getLatitude(), location.getLongitude() };
	}

	public static boolean isLocationReady() {
		return AppConfig.getInstance().getLocationService().getLastLocation() != null;
	}
}
