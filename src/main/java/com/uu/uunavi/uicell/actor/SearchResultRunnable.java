/*
 * Runnable carrying one search's request, status and result, meant for the UI thread, that closes
 * the wait and may open a result page.
 */
package com.uu.uunavi.uicell.actor;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;

/**
 * 周边检索的结果（界面线程）：收起等待框；有结果时打开结果页
 */
final class SearchResultRunnable implements Runnable {

	private final CellSearchArroundActor actor;
	private final PoiSearchRequest request;
	private final SearchStatus status;
	private final PoiResult result;

	SearchResultRunnable(CellSearchArroundActor actor, PoiSearchRequest request, SearchStatus status,
			PoiResult result) {
		this.actor = actor;
		this.request = request;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		actor.dismissLoading();
		// Success needs a non-null status reporting success plus a non-null result, and the
		// request's search type chooses the page. The dialog is dismissed whatever the outcome.
		if (status != null && status.isSuccess() && result != null) {
			actor.startResultPage(request.getSearchType());
		}
	}
}
