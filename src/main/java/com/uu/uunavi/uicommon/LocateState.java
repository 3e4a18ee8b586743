/*
 * A volatile located flag, false until set, that any thread can read without locking.
 */
package com.uu.uunavi.uicommon;

/**
 * 是否已定位到当前位置
 */
public class LocateState {

	private static volatile boolean located = false;

	public static boolean isLocated() {
		return located;
	}

	public static void setLocated(boolean value) {
		located = value;
	}
}
