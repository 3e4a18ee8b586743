/*
 * Immutable position snapshot: integer coordinates, plus accuracy, speed, bearing and time copied
 * from an Android Location once at construction.
 */
package com.uu.lib.location.model;

import android.location.Location;

/**
 * 一次定位结果。经纬度为整数：度 × 3600 × 2560（与 GeoPoint 相同）
 */
public class GeoPosition {

	/**
	 * 3600 seconds per degree times 2560 units per second gives 9 216 000 units per degree.
	 */
	public static final int UNITS_PER_DEGREE = 3600 * 2560;

	private final int latitude;

	private final int longitude;

	private final float accuracy;

	private final float speed;

	private final float bearing;

	private final long time;

	public GeoPosition(int latitude, int longitude, float accuracy, float speed, float bearing, long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.speed = speed;
		this.bearing = bearing;
		this.time = time;
	}

	public GeoPosition(Location location) {
		// The coordinates are rounded rather than truncated, so 39.9087 gives 367 798 579.2,
		// rounded to 367 798 579. Even 180° is 1 658 880 000, which is below Integer.MAX_VALUE, so
		// any valid coordinate fits.
		this((int) Math.round(location.getLatitude() * UNITS_PER_DEGREE),
				(int) Math.round(location.getLongitude() * UNITS_PER_DEGREE),
				location.getAccuracy(), location.getSpeed(), location.getBearing(), location.getTime());
	}

	public int getLatitude() {
		return latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public float getAccuracy() {
		return accuracy;
	}

	/** 速度，米/秒 */
	public float getSpeed() {
		return speed;
	}

	public float getBearing() {
		return bearing;
	}

	public long getTime() {
		return time;
	}
}
