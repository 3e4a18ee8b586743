package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 团购、周边搜索的中心点
 */
public class CenterCache {

	private static GeoPoint point;

	public static synchronized GeoPoint getCenter() {
		return point;
	}

	public static synchronized GeoPoint getCurrentLocation() {
		return point;
	}

	public static synchronized void set(GeoPoint value) {
		point = value;
	}

	public static synchronized void setCenter(GeoPoint value) {
		point = value;
	}
}
