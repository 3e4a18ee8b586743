package com.uu.location.config;

import android.location.LocationManager;

/**
 * How the location module asks for fixes.
 */
public class LocationConfig {
	private static LocationConfig instance;

	private final Settings settings = new Settings();

	public static synchronized LocationConfig getInstance() {
		if (instance == null) {
			instance = new LocationConfig();
		}
		return instance;
	}

	public final Settings getSettings() {
		return settings;
	}

	/**
	 * The providers asked, in order, and the least time (ms) and distance (m) between fixes.
	 */
	public static class Settings {
		public String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		public long minTimeMs = 1000;
		public float minDistanceM = 0;
	}
}
