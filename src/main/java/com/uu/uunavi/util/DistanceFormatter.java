package com.uu.uunavi.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * Distances between map points and their display text.
 */
public class DistanceFormatter {

	/**
	 * Straight-line distance in metres, rounded down.
	 */
	public static int calculateDistance(LatLng from, LatLng to) {
		return (int) AMapUtils.calculateLineDistance(from, to);
	}

	public static int distance(LatLng from, LatLng to) {
		return calculateDistance(from, to);
	}

	public static int calcDistance(LatLng from, LatLng to) {
		return calculateDistance(from, to);
	}

	public static int measure(LatLng from, LatLng to) {
		return calculateDistance(from, to);
	}

	/**
	 * Metres as text, e.g. "350m" or "1.2km" (see {@link DistanceUtil#formatDistance(int)}).
	 */
	public static String formatDistance(int meters) {
		return DistanceUtil.formatDistance(meters);
	}

	public static String format(int meters) {
		return formatDistance(meters);
	}

	public static String formatWalkDistance(int meters) {
		return formatDistance(meters);
	}
}
