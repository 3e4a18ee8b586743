/*
 * Holds the current screen orientation in one process-wide value that starts as portrait (1).
 */
package com.uu.engine.display;

/**
 * 记录当前屏幕方向：1 竖屏，2 横屏（同 Configuration.orientation）
 */
public class OrientationManager {

	/**
	 * volatile makes a value set on one thread visible to readers on other threads without
	 * locking.
	 */
	private static volatile int orientation = 1;

	public static int getOrientation() {
		return orientation;
	}

	public static void setOrientation(int value) {
		orientation = value;
	}
}
