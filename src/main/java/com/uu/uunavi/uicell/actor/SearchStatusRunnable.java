/*
 * Runnable meant for the UI thread that reacts only to a missing or failed search status.
 */
package com.uu.uunavi.uicell.actor;

import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 周边检索第一页或失败时的状态（界面线程）：没有结果或失败时提示
 */
final class SearchStatusRunnable implements Runnable {

	private final CellSearchArroundActor actor;
	private final SearchStatus status;
	private final PoiSearchRequest request;

	SearchStatusRunnable(CellSearchArroundActor actor, SearchStatus status, PoiSearchRequest request) {
		this.actor = actor;
		this.status = status;
		this.request = request;
	}

	@Override
	public void run() {
		// A successful status does nothing and leaves the loading dialog open. A null or failed
		// status dismisses it, and the toast says no results only when the status reports
		// isNoResult; otherwise it asks to retry.
		if (status == null || !status.isSuccess()) {
			actor.dismissLoading();
			UIActivity.showToast(status != null && status.isNoResult() ? "未搜索到结果" : "检索失败，请稍后重试");
		}
	}
}
