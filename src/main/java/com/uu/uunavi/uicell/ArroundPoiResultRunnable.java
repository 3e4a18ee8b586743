/*
 * UI-thread task built for one of two pages. The constructor used sets either searchPage or
 * mapPage and leaves the other null, and run branches on which one is set.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;

/**
 * 周边检索的结果（界面线程）。周边检索页：收起等待框，成功时分类检索打开结果页、输入的检索把结果列在页内，否则显示无结果。
 * 周边检索结果地图（翻页）：收起等待框，成功时换成新的一页并选中它的第一项
 */
class ArroundPoiResultRunnable implements Runnable {

	private final CellSearchArround searchPage;

	private final CellSearchArroundResultMap mapPage;

	private final SearchStatus status;

	private final PoiResult result;

	private final PoiSearchRequest request;

	/**
	 * Search-page form, in which mapPage stays null.
	 */
	ArroundPoiResultRunnable(CellSearchArround searchPage, PoiSearchRequest request, SearchStatus status,
			PoiResult result) {
		this.searchPage = searchPage;
		this.mapPage = null;
		this.status = status;
		this.result = result;
		this.request = request;
	}

	/**
	 * Map-page form, in which searchPage stays null. Its argument order differs from the
	 * search-page constructor.
	 */
	ArroundPoiResultRunnable(CellSearchArroundResultMap mapPage, SearchStatus status, PoiResult result,
			PoiSearchRequest request) {
		this.searchPage = null;
		this.mapPage = mapPage;
		this.status = status;
		this.result = result;
		this.request = request;
	}

	@Override
	public void run() {
		// Success requires a non-null status that reports success and a non-null result. For
		// example, a successful status with a null result still counts as failure.
		boolean success = status != null && status.isSuccess() && result != null;
		if (searchPage != null) {
			searchPage.dismissSearchDialog();
			if (success && searchPage.searchMode == 3) {
				// 分类与快捷格的检索（输入框是空的，页内不列）：打开周边结果页
				searchPage.dealSearchSuccess(request.getSearchType());
			} else if (success) {
				searchPage.showPoiResult(result);
			} else {
				searchPage.showNoResult();
			}
			return;
		}
		mapPage.dismissDialog();
		// pending is cleared on success and failure alike, before the result is checked.
		mapPage.pending = false;
		// Only pages after the first replace the map contents. A page-1 result or a failure leaves
		// the current results and currentPage unchanged.
		if (success && request.getPage() > 1) {
			mapPage.currentPage = request.getPage();
			mapPage.showResults(result, true);
		}
	}
}
