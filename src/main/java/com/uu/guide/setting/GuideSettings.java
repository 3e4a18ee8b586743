/*
 * Holds one static display mode, starting at 0, shared across the process.
 */
package com.uu.guide.setting;

/**
 * 导航设置：当前的导航显示模式。
 */
public class GuideSettings {

	private static int mode = 0;

	public static void setMode(int value) {
		mode = value;
	}

	public static int getMode() {
		return mode;
	}
}
