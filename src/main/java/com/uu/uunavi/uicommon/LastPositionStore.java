/*
 * Keeps the map centre and the user's location from when the map page was left, as two independent
 * synchronized fields that stay null until first set.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 离开地图页面时的地图中心与我的位置
 */
public class LastPositionStore {

	private static GeoPoint mapCenter;

	private static GeoPoint myLocation;

	public static synchronized GeoPoint getMapCenter() {
		return mapCenter;
	}

	public static synchronized void setMapCenter(GeoPoint point) {
		mapCenter = point;
	}

	public static synchronized GeoPoint getMyLocation() {
		return myLocation;
	}

	public static synchronized void setMyLocation(GeoPoint point) {
		myLocation = point;
	}
}
