/*
 * Records a page name into PageHistory, where null becomes an empty string.
 */
package com.uu.uunavi.uicommon;

/**
 * 记录最近打开的页面名称，见 {@link PageHistory}
 */
public class PageRecorder {

	public static void record(String pageName) {
		PageHistory.setLastPageName(pageName);
	}
}
