/*
 * Converts latitude or longitude between degrees and the integer units that GeoPoint uses, at 3600
 * × 2560 = 9,216,000 units per degree.
 */
package com.uu.engine.user.im.util;

/**
 * 经纬度在“度”与整数坐标（度 × 3600 × 2560，与 GeoPoint 相同）之间换算
 */
public class CoordinateConverter {

	public static final double UNITS_PER_DEGREE = 3600.0 * 2560.0;

	/** 度转成整数坐标 */
	public static int convert(double degrees) {
		// Rounds to the nearest unit; for example, 1.5 degrees gives 13,824,000. Values up to
		// about ±233 degrees fit in an int.
		return (int) Math.round(degrees * UNITS_PER_DEGREE);
	}

	/** 整数坐标转成度 */
	public static double convert(int units) {
		// Uses floating-point division, so 4,608,000 units returns 0.5 rather than a truncated
		// value.
		return units / UNITS_PER_DEGREE;
	}

	public static double toDegrees(int units) {
		return convert(units);
	}
}
