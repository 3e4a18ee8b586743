/*
 * Keeps two ints under the class lock. Both start at -1 and are changed only by their setters.
 */
package com.uu.uunavi.uicommon;

/**
 * 名称检索结果页离开时的列表位置与页码（关掉时为 -1）。结果页回来时读的是 {@link PoiResultPageCache}，不是这里：
 * 关掉一个结果页不影响下一个结果页从哪一页显示
 */
public class SearchListState {

	private static int position = -1;

	private static int page = -1;

	public static synchronized void setPosition(int value) {
		position = value;
	}

	public static synchronized void setPage(int value) {
		page = value;
	}
}
