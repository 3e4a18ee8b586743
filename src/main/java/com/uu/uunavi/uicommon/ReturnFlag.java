/*
 * Keeps one volatile flag for the nearby-search page's back action; it starts false.
 */
package com.uu.uunavi.uicommon;

/**
 * 周边搜索页返回时是否回到分类页
 */
public class ReturnFlag {

	private static volatile boolean value = false;

	public static boolean isSet() {
		return value;
	}

	public static void set(boolean value) {
		ReturnFlag.value = value;
	}
}
