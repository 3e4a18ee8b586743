/*
 * Puts a place page's nearby result into PoiResultPageCache as page 1 for the given keyword.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.util.GeoPoint;

/**
 * 地点详情页的周边检索结果：作为关键字的第一页交给周边结果页（它从 {@link PoiResultPageCache} 取结果），
 * 检索中心另由地点详情页放进 {@link MapCenter}
 */
public class SearchResultCache {

	public static void put(GeoPoint center, String keyword, PoiResult result) {
		PoiResultPageCache.putResult(1, keyword, result);
		// The current page is set after the result is stored, so the page that becomes current
		// already has its data.
		PoiResultPageCache.setCurrentPage(1);
	}
}
