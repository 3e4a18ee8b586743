/*
 * Keeps one volatile flag that starts false. get and isShow read it; set and setShow write it.
 */
package com.uu.uunavi.uicommon;

/**
 * 周边搜索页是否显示提示
 */
public class ShowHintFlag {

	private static volatile boolean show = false;

	public static boolean get() {
		return show;
	}

	public static void set(boolean value) {
		show = value;
	}

	public static boolean isShow() {
		return show;
	}

	public static void setShow(boolean value) {
		show = value;
	}
}
