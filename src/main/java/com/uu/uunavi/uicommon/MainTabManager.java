/*
 * Volatile index of the selected tab on the "my" page, starting at 0.
 */
package com.uu.uunavi.uicommon;

/**
 * 我的页面当前选中的标签
 */
public class MainTabManager {

	private static volatile int currentTab = 0;

	public static int getCurrentTab() {
		return currentTab;
	}

	public static void setCurrentTab(int value) {
		currentTab = value;
	}
}
