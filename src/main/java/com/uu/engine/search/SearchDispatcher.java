package com.uu.engine.search;

import com.uu.engine.search.model.SearchRequest;

/**
 * 周边检索页的 POI 检索：经 {@link SearchEngine} 发出，结果交给检索监听器
 */
public class SearchDispatcher {

	public static void search(SearchRequest request) {
		SearchEngine.search(request);
	}
}
