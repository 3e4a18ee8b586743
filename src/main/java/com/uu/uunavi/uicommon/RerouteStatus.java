/*
 * Keeps one volatile flag that says whether a reroute is in progress; it starts false.
 */
package com.uu.uunavi.uicommon;

/**
 * 是否在重新规划路线
 */
public class RerouteStatus {

	private static volatile boolean rerouting = false;

	public static boolean isRerouting() {
		return rerouting;
	}

	public static void setRerouting(boolean value) {
		rerouting = value;
	}
}
