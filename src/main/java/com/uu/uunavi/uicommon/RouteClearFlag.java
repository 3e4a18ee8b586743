/*
 * Keeps one volatile flag, false until set, that the main map reads to decide whether to clear the
 * route.
 */
package com.uu.uunavi.uicommon;

/**
 * 回到主地图时是否要清除路线
 */
public class RouteClearFlag {

	private static volatile boolean pending = false;

	public static boolean isPending() {
		return pending;
	}

	public static void setPending(boolean value) {
		pending = value;
	}
}
