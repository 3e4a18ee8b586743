/*
 * A volatile navigation-in-progress flag that any thread can read without locking; it is false at
 * start.
 */
package com.uu.uunavi.uicommon;

/**
 * 是否在导航中
 */
public class GuideStatus {

	private static volatile boolean guiding = false;

	public static boolean isGuiding() {
		return guiding;
	}

	public static void setGuiding(boolean value) {
		guiding = value;
	}
}
