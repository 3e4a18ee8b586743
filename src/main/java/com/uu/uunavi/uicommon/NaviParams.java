/*
 * Static navigation type and route category with no synchronization. The type starts at 0 and the
 * category at -1 until they are set.
 */
package com.uu.uunavi.uicommon;

/**
 * 当前导航的类型与路线类别
 */
public class NaviParams {

	private static int naviType;

	private static int routeCategory = -1;

	public static int getNaviType() {
		return naviType;
	}

	public static void setNaviType(int type) {
		naviType = type;
	}

	public static int getRouteCategory() {
		return routeCategory;
	}

	public static void setRouteCategory(int category) {
		routeCategory = category;
	}
}
