/*
 * Synchronized holder for the centre point the map moves to when a detail page opens; it is null
 * until set.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 详情页打开时地图要移到的中心点
 */
public class MapCenter {

	private static GeoPoint point;

	public static synchronized GeoPoint getCenter() {
		return point;
	}

	public static synchronized void setCenter(GeoPoint value) {
		point = value;
	}
}
