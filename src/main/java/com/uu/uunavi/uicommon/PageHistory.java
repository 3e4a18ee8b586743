/*
 * Synchronized store of the last recorded page name. Null is stored as an empty string, so readers
 * never get null.
 */
package com.uu.uunavi.uicommon;

/**
 * 最近打开（记录）的页面名称
 */
public class PageHistory {

	private static String lastPageName = "";

	public static synchronized String getLastPageName() {
		return lastPageName;
	}

	public static synchronized void setLastPageName(String name) {
		lastPageName = name == null ? "" : name;
	}
}
