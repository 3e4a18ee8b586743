/*
 * Keeps the display mode and page index of the nearby-search results as plain static ints. Both
 * start at 0.
 */
package com.uu.uunavi.uicommon;

/**
 * 周边搜索结果的显示方式与页码
 */
public class SearchResultState {

	private static int displayMode;

	private static int pageIndex;

	public static int getDisplayMode() {
		return displayMode;
	}

	public static void setDisplayMode(int mode) {
		displayMode = mode;
	}

	public static int getPageIndex() {
		return pageIndex;
	}

	public static void setPageIndex(int index) {
		pageIndex = index;
	}
}
