package com.uu.engine.search;

/**
 * 检索入口：检索结果交给登记的监听器
 */
public class SearchEngine {

	private static SearchResultListener listener;

	public static synchronized boolean hasListener() {
		return listener != null;
	}

	public static synchronized void setListener(SearchResultListener value) {
		listener = value;
	}

	public static synchronized SearchResultListener getListener() {
		return listener;
	}
}
