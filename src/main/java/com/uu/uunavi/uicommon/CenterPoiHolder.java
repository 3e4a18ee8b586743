/*
 * One synchronized GeoPoint; the two getters and two setters all touch the same field, which stays
 * null until it is first set.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 名称搜索结果的中心点
 */
public class CenterPoiHolder {

	private static GeoPoint point;

	public static synchronized GeoPoint getCenter() {
		return point;
	}

	public static synchronized GeoPoint getCenterPoint() {
		return point;
	}

	public static synchronized void setCenter(GeoPoint value) {
		point = value;
	}

	public static synchronized void setCenterPoint(GeoPoint value) {
		point = value;
	}
}
