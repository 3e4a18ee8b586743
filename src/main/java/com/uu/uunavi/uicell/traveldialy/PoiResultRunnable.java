package com.uu.uunavi.uicell.traveldialy;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * On the UI thread: a search of the note map has answered; the search is no longer pending, and a
 * failure says so.
 */
class PoiResultRunnable implements Runnable {

	private final CellNoteMap activity;
	private final SearchStatus status;
	private final PoiResult result;
	private final PoiSearchRequest request;

	PoiResultRunnable(CellNoteMap activity, SearchStatus status, PoiResult result, PoiSearchRequest request) {
		this.activity = activity;
		this.status = status;
		this.result = result;
		this.request = request;
	}

	@Override
	public void run() {
		activity.searchPending = false;
		activity.lastSearchCount = activity.searchCount;
		if (status == null || !status.isSuccess() || result == null) {
			UIActivity.showToast("搜索失败，请重试");
		} else {
			activity.searchCount++;
		}
	}
}
