/*
 * Keeps one shared GeoPoint, the centre of the nearby-search results, behind the class lock; it is
 * null until it is set.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 周边搜索结果的中心点
 */
public class ResultCenterHolder {

	private static GeoPoint point;

	public static synchronized GeoPoint getCenter() {
		return point;
	}

	public static synchronized void setCenter(GeoPoint value) {
		point = value;
	}
}
