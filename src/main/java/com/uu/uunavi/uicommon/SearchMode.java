/*
 * Keeps one volatile int for the search mode; it starts at 0.
 */
package com.uu.uunavi.uicommon;

/**
 * 搜索方式
 */
public class SearchMode {

	private static volatile int mode = 0;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int value) {
		mode = value;
	}
}
