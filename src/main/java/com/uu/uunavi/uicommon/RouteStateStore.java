/*
 * Keeps four separate static flags for route display, each false until it is set. No method
 * changes more than one flag.
 */
package com.uu.uunavi.uicommon;

/**
 * 路线显示的状态
 */
public class RouteStateStore {

	private static boolean rerouted;

	private static boolean checked;

	private static boolean routeShown;

	private static boolean tipShown;

	public static boolean isRerouted() {
		return rerouted;
	}

	public static void setRerouted(boolean value) {
		rerouted = value;
	}

	public static boolean isChecked() {
		return checked;
	}

	public static void setChecked(boolean value) {
		checked = value;
	}

	public static boolean isRouteShown() {
		return routeShown;
	}

	public static void setRouteShown(boolean value) {
		routeShown = value;
	}

	public static boolean isTipShown() {
		return tipShown;
	}

	public static void setTipShown(boolean value) {
		tipShown = value;
	}
}
