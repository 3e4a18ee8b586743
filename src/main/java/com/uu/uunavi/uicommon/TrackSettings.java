/*
 * Keeps expand states for the e-eye, mark and track lists under the class lock. The array getters
 * return the stored array itself, so changes a caller makes to it persist here. Two getters read a
 * one-time signal and reset it, and restoreStorageState arms those signals after storage changes.
 */
package com.uu.uunavi.uicommon;

/**
 * 收藏页各列表（电子眼、标注点、轨迹）分组的展开状态，离开页面后再回来时保持不变
 */
public class TrackSettings {

	/**
	 * True until the e-eye list has been built once.
	 */
	private static boolean eyeFirstLoad = true;

	/**
	 * Each save method stores an empty array in place of null, so the getters never return null.
	 */
	private static boolean[] eyeExpandStates = new boolean[0];

	private static boolean markFirstLoad = true;

	private static boolean[] markExpandStates = new boolean[0];

	/** 新增了标注点分组，读取一次后清除 */
	private static boolean markGroupAdded = false;

	/** 删除的标注点分组下标，没有时为-1 */
	private static int removedMarkGroupIndex = -1;

	/** 为真时轨迹列表下次建立时各组收起，按组数重新记下展开状态（第一次打开时也是） */
	private static boolean reset = true;

	private static boolean[] expandedStates = new boolean[0];

	public static synchronized boolean isEyeFirstLoad() {
		return eyeFirstLoad;
	}

	public static synchronized void setEyeFirstLoad(boolean value) {
		eyeFirstLoad = value;
	}

	public static synchronized boolean[] getEyeExpandStates() {
		return eyeExpandStates;
	}

	public static synchronized void saveEyeExpandStates(boolean[] states) {
		eyeExpandStates = states == null ? new boolean[0] : states;
	}

	public static synchronized boolean isMarkFirstLoad() {
		return markFirstLoad;
	}

	public static synchronized void setMarkFirstLoad(boolean value) {
		markFirstLoad = value;
	}

	public static synchronized boolean[] getMarkExpandStates() {
		return markExpandStates;
	}

	public static synchronized void saveMarkExpandStates(boolean[] states) {
		markExpandStates = states == null ? new boolean[0] : states;
	}

	/**
	 * Reading clears the flag, so a second call returns false until the flag is armed again.
	 */
	public static synchronized boolean isMarkGroupAdded() {
		boolean added = markGroupAdded;
		markGroupAdded = false;
		return added;
	}

	/**
	 * Reading resets the index to -1, so a removal is reported only once.
	 */
	public static synchronized int getRemovedMarkGroupIndex() {
		int index = removedMarkGroupIndex;
		removedMarkGroupIndex = -1;
		return index;
	}

	public static synchronized void setRemovedMarkGroupIndex(int index) {
		removedMarkGroupIndex = index;
	}

	public static synchronized boolean isReset() {
		return reset;
	}

	public static synchronized void setReset(boolean value) {
		reset = value;
	}

	public static synchronized boolean[] getExpandedStates() {
		return expandedStates;
	}

	public static synchronized void setExpandedStates(boolean[] states) {
		expandedStates = states == null ? new boolean[0] : states;
	}

	/**
	 * 新增分组或轨迹保存之后调用：标注点列表按新增分组扩展展开状态，轨迹列表重新读取
	 */
	public static synchronized void restoreStorageState() {
		// A new mark group is reported only if the mark list has already loaded once; the first
		// load builds the full state anyway.
		markGroupAdded = !markFirstLoad;
		reset = true;
	}
}
