/*
 * Handles one search reply on the UI thread for whichever of three pages built it. Each
 * constructor sets exactly one page field and leaves the other two null, and run tests them in
 * this order: the nearby page, then the name page, then the guide page. Only the guide constructor
 * leaves request null, and the guide path never reads it.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.PoiListCache;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 检索结果（界面线程）。周边关键字检索页：收起等待框，成功时把结果列在页内，否则显示无结果；名称检索结果页：收起等待框，成功时记下并换成这一页；导航页的沿途检索：收起等待框，成功时把结果放进沿途点列表并在地图上全部显示，否则提示无结果
 */
final class PoiResultRunnable implements Runnable {

	private final CellSearchNameResult namePage;

	private final CellRouteDriveRouteGuide guidePage;

	private final CellArroundSearchName arroundPage;

	private final SearchStatus status;

	private final PoiResult result;

	private final PoiSearchRequest request;

	PoiResultRunnable(CellSearchNameResult namePage, SearchStatus status, PoiResult result,
			PoiSearchRequest request) {
		this.namePage = namePage;
		this.guidePage = null;
		this.arroundPage = null;
		this.status = status;
		this.result = result;
		this.request = request;
	}

	PoiResultRunnable(CellRouteDriveRouteGuide guidePage, SearchStatus status, PoiResult result) {
		this.namePage = null;
		this.guidePage = guidePage;
		this.arroundPage = null;
		this.status = status;
		this.result = result;
		this.request = null;
	}

	PoiResultRunnable(CellArroundSearchName arroundPage, PoiSearchRequest request, SearchStatus status,
			PoiResult result) {
		this.namePage = null;
		this.guidePage = null;
		this.arroundPage = arroundPage;
		this.status = status;
		this.result = result;
		this.request = request;
	}

	@Override
	public void run() {
		if (arroundPage != null) {
			arroundPage.dismissDialog();
			// The nearby page checks only status and result, not the inner POI list, so a result
			// with an empty list still goes to onPoiSearchResult.
			if (status != null && status.isSuccess() && result != null) {
				arroundPage.onPoiSearchResult(result);
			} else {
				arroundPage.showEmptyResult();
			}
			return;
		}
		boolean success = status != null && status.isSuccess() && result != null
				&& result.asNormalResult() != null && result.asNormalResult().getPoiInfoList() != null;
		if (namePage != null) {
			namePage.closeRequestDialog();
			if (success) {
				int page = request.getPageIndex();
				// The direction is computed before currentPage is overwritten, e.g. page 2 over
				// currentPage 1 gives next = true.
				boolean next = page > namePage.currentPage;
				PoiResultPageCache.putResult(page, namePage.searchKeywords, result);
				namePage.currentPage = page;
				namePage.showPoiResult(result, next);
			} else {
				namePage.listView.stopRefresh();
				namePage.listView.stopLoadMore();
			}
			return;
		}
		// The guide page clears its pending state on every reply, whether it succeeded or not.
		guidePage.clearPending();
		// A successful but empty list takes the toast branch and leaves the existing PoiListCache
		// contents in place.
		if (success && !result.asNormalResult().getPoiInfoList().isEmpty()) {
			PoiListCache.setList(result.asNormalResult().getPoiInfoList());
			guidePage.hideAllPanels();
			guidePage.fitStopsInView();
		} else {
			UIActivity.showToast("没有找到结果");
		}
	}
}
