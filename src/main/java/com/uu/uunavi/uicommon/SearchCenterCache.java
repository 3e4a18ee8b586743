/*
 * Keeps one GeoPoint under the class lock. get and getCenter return the same field, and set and
 * setCenter both write it, so the paired names are interchangeable.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 周边搜索的中心点（地图中心或指定位置）
 */
public class SearchCenterCache {

	private static GeoPoint point;

	public static synchronized GeoPoint get() {
		return point;
	}

	public static synchronized GeoPoint getCenter() {
		return point;
	}

	public static synchronized void set(GeoPoint value) {
		point = value;
	}

	public static synchronized void setCenter(GeoPoint value) {
		point = value;
	}
}
