/*
 * Holds one shared GeoPoint for the around-search page; every getter returns the same field and
 * every setter replaces it, all synchronized on the class, so the names are interchangeable.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 周边搜索页面用的位置（地图中心或选中的位置）
 */
public class AroundPointCache {

	private static GeoPoint point;

	public static synchronized GeoPoint get() {
		return point;
	}

	public static synchronized GeoPoint getPoint() {
		return point;
	}

	public static synchronized GeoPoint getLastLocation() {
		return point;
	}

	public static synchronized void set(GeoPoint value) {
		point = value;
	}

	public static synchronized void setPoint(GeoPoint value) {
		point = value;
	}

	public static synchronized void setCenter(GeoPoint value) {
		point = value;
	}
}
