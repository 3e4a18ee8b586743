/*
 * Handles a surrounding-page search result on the UI thread. The loading dialog closes first; then
 * the result is listed, opened as a page, or shown as empty, according to the outcome and the
 * request's type.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;

/**
 * 周边页的检索结果（界面线程）：收起等待框；从输入历史再检索（类型 5）的结果列在页内，
 * 输入的关键字（6）和分类（7）的检索有结果时打开结果页；没有结果时显示无结果
 */
final class SearchResultTask implements Runnable {

	private final SearchArroundActor actor;

	private final PoiSearchRequest request;

	private final SearchStatus status;

	private final PoiResult result;

	SearchResultTask(SearchArroundActor actor, PoiSearchRequest request, SearchStatus status, PoiResult result) {
		this.actor = actor;
		this.request = request;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		actor.dismissLoadingDialog();
		// Success needs a non-null status that reports success and a non-null result; anything
		// else shows the empty view, whatever the type.
		boolean success = status != null && status.isSuccess() && result != null;
		if (!success) {
			actor.showEmptyResult();
		} else if (request.getType() == 5) {
			actor.showPoiResults(result);
		} else {
			actor.startResultActivity(request.getType());
		}
	}
}
