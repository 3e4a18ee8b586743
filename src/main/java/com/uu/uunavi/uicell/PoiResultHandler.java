/*
 * Handles one paged nearby-search reply on the UI thread: the searching flag is reset first, then
 * a usable page is cached and shown through the activity's own paging methods.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 周边检索结果列表翻页的结果（在界面线程）：成功的一页存入缓存，按翻页方向显示出来；
 * 失败时收起加载提示，原来的一页留在屏幕上
 */
class PoiResultHandler implements Runnable {

	private final CellSearchArroundResult activity;

	private final SearchStatus status;

	private final PoiResult result;

	private final PoiSearchRequest request;

	PoiResultHandler(CellSearchArroundResult activity, SearchStatus status, PoiResult result,
			PoiSearchRequest request) {
		this.activity = activity;
		this.status = status;
		this.result = result;
		this.request = request;
	}

	@Override
	public void run() {
		activity.resetSearching();
		if (status.isSuccess() && result != null && result.asNormalResult() != null
				&& result.asNormalResult().getPoiInfoList() != null) {
			PoiResultPageCache.putResult(request.getPage(), activity.searchKeywords, result);
			// 缓存里有了这一页，翻页方法会取出它并显示
			if (request.getPage() > activity.currentPage) {
				activity.onLoadMore();
			} else {
				activity.onRefresh();
			}
		} else {
			// Both stop calls run because the failed request could have been a load-more or a
			// refresh.
			activity.listView.stopLoadMore();
			activity.listView.stopRefresh();
		}
	}
}
