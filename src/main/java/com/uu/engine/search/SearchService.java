/*
 * Forwards searches and cancels to SearchEngine, so both share the one listener and the generation
 * counter.
 */
package com.uu.engine.search;

import com.uu.engine.search.request.PoiSearchRequest;

/**
 * 导航页的 POI 检索（{@link SearchEngine} 在该页所用的名字）
 */
public class SearchService {

	public static void search(PoiSearchRequest request) {
		SearchEngine.search(request);
	}

	/**
	 * Cancels every outstanding SearchEngine search, not only those started here.
	 */
	public static void cancel() {
		SearchEngine.cancel();
	}
}
