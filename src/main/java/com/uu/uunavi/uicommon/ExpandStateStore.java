/*
 * Keeps a process-wide first-launch flag and the group expansion flags of the track list, with
 * every access synchronized on the class.
 */
package com.uu.uunavi.uicommon;

/**
 * 我的轨迹列表分组的展开状态
 */
public class ExpandStateStore {

	private static boolean firstLaunch = true;

	private static boolean[] expandStates = new boolean[0];

	public static synchronized boolean isFirstLaunch() {
		return firstLaunch;
	}

	public static synchronized void setFirstLaunch(boolean value) {
		firstLaunch = value;
	}

	public static synchronized boolean[] loadExpandStates() {
		return expandStates;
	}

	public static synchronized void saveExpandStates(boolean[] states) {
		// Null is stored as an empty array, so loadExpandStates never returns null. The array is
		// kept by reference, so later writes to it by the caller show through.
		expandStates = states == null ? new boolean[0] : states;
	}
}
