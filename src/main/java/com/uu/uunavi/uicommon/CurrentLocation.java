/*
 * Alias for CurrentPointProvider; both getters return the point it builds on that call.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 当前位置（最近一次定位），没有定位过时为null
 */
public class CurrentLocation {

	public static GeoPoint getCurrentPoint() {
		return CurrentPointProvider.getCurrentPoint();
	}

	public static GeoPoint getPoint() {
		return CurrentPointProvider.getCurrentPoint();
	}
}
