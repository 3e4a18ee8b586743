/*
 * Three independent static flags for how bus results are shown on the map, all false at start.
 * Setting one does not clear the others, so callers must keep them consistent.
 */
package com.uu.uunavi.uicommon;

/**
 * 公交查询在地图上显示的方式
 */
public class MapModeState {

	private static boolean active;

	private static boolean listMode;

	private static boolean routeMode;

	public static boolean isActive() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}

	public static boolean isListMode() {
		return listMode;
	}

	public static void setListMode(boolean value) {
		listMode = value;
	}

	public static boolean isRouteMode() {
		return routeMode;
	}

	public static void setRouteMode(boolean value) {
		routeMode = value;
	}
}
