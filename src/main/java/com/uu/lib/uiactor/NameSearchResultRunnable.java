/*
 * Runs on the UI thread with one finished POI search. It resets the actor's search state, then
 * chooses one outcome from the request's city and the status: a toast, the actor's no-result
 * handling, the other-cities page, an in-place list, or the result page.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 界面线程：检索有了结果——收起等待框；全国检索打开全国的结果页，快捷检索就地列出结果，其余打开结果页；
 * 没有结果时交给面板给出选择（全国检索或其他城市），全国也没有时提示，出错时提示
 */
class NameSearchResultRunnable implements Runnable {

	private final SearchNameActor actor;

	private final PoiSearchRequest request;

	private final SearchStatus status;

	private final PoiResult result;

	NameSearchResultRunnable(SearchNameActor actor, PoiSearchRequest request, SearchStatus status, PoiResult result) {
		this.actor = actor;
		this.request = request;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		actor.resetSearchState();
		// A request whose city is "全国" counts as a country-wide search, and for it an empty result
		// ends in a toast rather than further choices.
		boolean country = "全国".equals(request.getCityName());
		if (status != null && status.isNoResult()) {
			if (country) {
				UIActivity.showToast(R.string.search_info_no_result);
			} else {
				actor.onSearchFinished(request);
			}
			return;
		}
		if (status == null || !status.isSuccess()) {
			// A null status is handled as SearchStatus.FAILED, so it gets the generic failure
			// toast, not the network one.
			int code = status == null ? SearchStatus.FAILED : status.getCode();
			if (code == SearchStatus.NETWORK_ERROR) {
				UIActivity.showToast(R.string.search_info_network_exception);
			} else {
				UIActivity.showToast(2131428375);
			}
			return;
		}
		if (country) {
			actor.openOtherCities(request);
		} else if (actor.searchMode == actor.modeTag) {
			actor.showPoiResults(result);
		} else {
			actor.openResultPage(request.getSearchType());
		}
	}
}
