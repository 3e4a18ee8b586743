/*
 * Keeps the screen width and height in pixels as plain static ints. Both are 0 until their setters
 * are called.
 */
package com.uu.uunavi.uicommon;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenInfo {

	private static int screenWidth;

	private static int screenHeight;

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}
}
