package com.uu.uunavi.uicommon;

/**
 * 收藏页各列表加载时的开关：刷新、重新加载与更新；reset 全部关掉
 */
public class CollectionLoadFlags {

	/**
	 * All three start false, the same state that reset leaves.
	 */
	private static boolean refreshEnabled;
	private static boolean reloadEnabled;
	private static boolean updateEnabled;

	public static synchronized void reset() {
		refreshEnabled = false;
		reloadEnabled = false;
		updateEnabled = false;
	}

	public static synchronized void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	public static synchronized void setReloadEnabled(boolean enabled) {
		reloadEnabled = enabled;
	}

	public static synchronized void setUpdateEnabled(boolean enabled) {
		updateEnabled = enabled;
	}
}
