/*
 * Two independent shared values, a center GeoPoint and a shop list, each read and written under
 * the class lock.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.util.GeoPoint;

import java.util.List;

/**
 * 团购、周边搜索的中心点
 */
public class CenterCache {

	private static GeoPoint point;

	/** 团购分店列表（详情页查到的分店，分店地图按它显示） */
	private static List shopList;

	/**
	 * getCenter and getCurrentLocation read the same field, and set and setCenter write it.
	 */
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

	public static synchronized void setShopList(List value) {
		shopList = value;
	}

	public static synchronized List getShopList() {
		return shopList;
	}
}
