package com.uu.uunavi.uicommon;

/**
 * 地图设置改变后是否需要刷新地图
 */
public class MapRefreshFlag {

	private static volatile boolean value = false;

	public static boolean isSet() {
		return value;
	}

	/**
	 * The parameter shadows the field, so the assignment names the class.
	 */
	public static void set(boolean value) {
		MapRefreshFlag.value = value;
	}
}
