/*
 * Holds the address and the centre point for hotel search in two separate synchronized static
 * fields. Both start null and are set and read independently.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

/**
 * 酒店搜索的位置：地址与中心点
 */
public class HotelSearchParams {

	private static String address;

	private static GeoPoint center;

	public static synchronized String getAddress() {
		return address;
	}

	public static synchronized void setAddress(String value) {
		address = value;
	}

	public static synchronized GeoPoint getCenter() {
		return center;
	}

	public static synchronized void setCenter(GeoPoint value) {
		center = value;
	}
}
