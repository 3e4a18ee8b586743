/*
 * A single volatile flag that any thread can set and read; it starts false.
 */
package com.uu.uunavi.uicommon;

/**
 * 路线编辑页是否由返回键离开
 */
public class BackState {

	private static volatile boolean backPressed = false;

	public static boolean isBackPressed() {
		return backPressed;
	}

	public static void setBackPressed(boolean value) {
		backPressed = value;
	}
}
