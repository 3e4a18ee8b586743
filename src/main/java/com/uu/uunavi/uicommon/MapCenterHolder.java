/*
 * Synchronized holder for the map centre at the start of a nearby search; it is null until set.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 周边搜索开始时的地图中心
 */
public class MapCenterHolder {

	private static GeoPoint point;

	public static synchronized GeoPoint getCenter() {
		return point;
	}

	public static synchronized void setCenter(GeoPoint value) {
		point = value;
	}
}
