/*
 * Static store behind search result paging: a map from page number to result for one keyword at a
 * time, plus the display state of the result page. Results arrive through putResult from
 * PageSearchResultListener, and readers ask by page and keyword. Every accessor locks the class,
 * and aliases such as getResult or savePageIndex delegate to the locked methods.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.search.beans.PoiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检索结果的分页缓存与结果页的显示状态。检索结果到达时按页码存入，同一关键字翻页时先从这里取；
 * 换了关键字，以前各页作废。结果页离开时记下当前页、选中的行和列表位置，回来时恢复
 */
public class PoiResultPageCache {

	/**
	 * Maps a page number to its result, for the current keyword only.
	 */
	private static final Map<Integer, PoiResult> pages = new HashMap<Integer, PoiResult>();

	private static String keyword;

	/**
	 * Starts at 1 until setCurrentPage or savePageIndex changes it.
	 */
	private static int currentPage = 1;

	private static int selectedIndex;

	private static int position;

	private static int state;

	private static int index;

	private static int entrance;

	private static int searchFlag;

	private static int imageType;

	/** 联想检索的结果（一页），没有时为null */
	private static List associationList;

	/**
	 * 存入一页结果；关键字和已缓存的不同时，先清空已缓存的页
	 */
	public static synchronized void putResult(int page, String key, PoiResult result) {
		// The comparison handles null: null against null matches, and null against "x" does not.
		// For example, with "hotel" cached, storing page 1 for "bank" clears the hotel pages and
		// keeps only the bank page.
		if (keyword == null ? key != null : !keyword.equals(key)) {
			pages.clear();
			keyword = key;
		}
		// A null result still switches the keyword and clears the old pages, but stores nothing.
		if (result != null) {
			pages.put(page, result);
		}
	}

	/**
	 * 某个关键字的某一页，没有缓存时为null
	 */
	public static synchronized PoiResult getPoiResult(int page, String key) {
		// On a keyword mismatch this returns null rather than another keyword's page; with the
		// same keyword it returns whatever is cached for that page number.
		if (keyword == null ? key != null : !keyword.equals(key)) {
			return null;
		}
		return pages.get(page);
	}

	public static PoiResult getResult(int page, String key) {
		return getPoiResult(page, key);
	}

	public static PoiResult getPageResult(int page, String key) {
		return getPoiResult(page, key);
	}

	public static synchronized int getCurrentPage() {
		return currentPage;
	}

	public static synchronized void setCurrentPage(int page) {
		currentPage = page;
	}

	public static int getPage() {
		return getCurrentPage();
	}

	public static void savePageIndex(int page) {
		setCurrentPage(page);
	}

	public static synchronized int getSelectedIndex() {
		return selectedIndex;
	}

	public static synchronized void setSelectedIndex(int value) {
		selectedIndex = value;
	}

	public static int getSelectedPosition() {
		return getSelectedIndex();
	}

	public static void saveSelectedIndex(int value) {
		setSelectedIndex(value);
	}

	/** 列表滚动到的位置 */
	public static synchronized int getPosition() {
		return position;
	}

	public static synchronized void setPosition(int value) {
		position = value;
	}

	/** 结果的显示方式 */
	public static synchronized void setState(int value) {
		state = value;
	}

	public static void setResultMode(int value) {
		setState(value);
	}

	public static synchronized int getState() {
		return state;
	}

	/** 选中的结果序号 */
	public static synchronized void setIndex(int value) {
		index = value;
	}

	public static void setResultIndex(int value) {
		setIndex(value);
	}

	public static synchronized int getIndex() {
		return index;
	}

	/** 从哪个入口打开的结果页 */
	public static synchronized void setEntrance(int value) {
		entrance = value;
	}

	public static synchronized void setSearchFlag(int value) {
		searchFlag = value;
	}

	public static synchronized void setImageType(int value) {
		imageType = value;
	}

	/** 当前页（当前关键字）结果里的地点，没有缓存时为null */
	public static synchronized List getPoiList() {
		// The lookup uses currentPage without checking the keyword, so it reflects whichever
		// keyword was cached last. A page whose result is not a normal result also gives null.
		PoiResult result = pages.get(currentPage);
		if (result == null || result.asNormalResult() == null) {
			return null;
		}
		return result.asNormalResult().getPoiInfoList();
	}

	public static synchronized List getAssociationList() {
		return associationList;
	}

	/** 结果页默认显示的类别：打开结果页前由 setImageType 设下 */
	public static synchronized int getDefaultCategory() {
		return imageType;
	}
}
