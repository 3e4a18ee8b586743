/*
 * Keeps three values under the class lock that the nearby search hands to its results page: an
 * address, a GeoPoint centre and a location name. Each value is null until it is set, and each
 * setter changes only its own field.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 周边搜索交给结果页面的地址、中心点与位置名称
 */
public class SearchArgsCache {

	private static String address;

	private static GeoPoint center;

	private static String locationName;

	public static synchronized String getAddress() {
		return address;
	}

	public static synchronized void setAddress(String value) {
		address = value;
	}

	public static synchronized GeoPoint getCenter() {
		return center;
	}

	public static synchronized void setCenter(GeoPoint value) {
		center = value;
	}

	public static synchronized String getLocationName() {
		return locationName;
	}

	public static synchronized void setLocationName(String value) {
		locationName = value;
	}
}
