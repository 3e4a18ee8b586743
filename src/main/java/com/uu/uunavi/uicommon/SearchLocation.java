/*
 * Keeps one GeoPoint under the class lock; it is null until setLocation is called.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 周边（酒店等）搜索的位置
 */
public class SearchLocation {

	private static GeoPoint point;

	public static synchronized GeoPoint getLocation() {
		return point;
	}

	public static synchronized void setLocation(GeoPoint value) {
		point = value;
	}
}
