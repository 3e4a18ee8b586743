/*
 * Static, synchronized record of the current map page class and of the last recorded page name,
 * which the isReturnFrom checks match by suffix or by substring.
 */
package com.uu.uunavi.uicommon;

/**
 * 记录导航相关页面的当前页面，以及最近一次记录的页面名称（用来判断从哪个页面返回）
 */
public class ActivityRecorder {

	private static Class<?> current;

	private static String lastPage;

	public static synchronized void setCurrent(Class<?> pageClass) {
		current = pageClass;
	}

	public static synchronized Class<?> getCurrent() {
		return current;
	}

	public static synchronized void record(String pageName) {
		lastPage = pageName;
	}

	/**
	 * 最近记录的页面是地图页面
	 */
	public static synchronized boolean isReturnFromMap() {
		// True only for names ending in "Map". A null name gives false.
		return lastPage != null && lastPage.endsWith("Map");
	}

	/**
	 * 最近记录的页面是详情页面
	 */
	public static synchronized boolean isReturnFromDetail() {
		// True when "Detail" appears anywhere in the name.
		return lastPage != null && lastPage.contains("Detail");
	}
}
