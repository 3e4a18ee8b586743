/*
 * Runs one finished POI search on the UI thread for a SearchNameView. It saves the view's search
 * type before resetState, then routes by the status and the types to one of: other-city search, an
 * error toast, an in-place list, the country page or the result page.
 */
package com.uu.lib.uiactor;

import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 界面线程：收起等待框，按搜索的种类处理结果——分类快捷搜索就地列出结果；全国搜索到全国结果页；
 * 本市没有结果时到其他城市的结果页；其余到结果页；出错时提示
 */
class SearchResultRunnable implements Runnable {

	private final SearchNameView view;

	private final PoiSearchRequest request;

	private final SearchStatus status;

	private final PoiResult result;

	SearchResultRunnable(SearchNameView view, PoiSearchRequest request, SearchStatus status, PoiResult result) {
		this.view = view;
		this.request = request;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		// The type is captured before resetState runs, and the later branches decide with this
		// saved value rather than with whatever the reset leaves.
		int type = view.searchType;
		view.resetState();
		// A no-result status goes to the other-city search only when the request's type is 2;
		// otherwise the status checks below decide.
		if (status != null && status.isNoResult() && request.getSearchType() == 2) {
			view.startOtherCitySearch(request);
			return;
		}
		if (status == null || !status.isSuccess()) {
			// A null status is treated as FAILED when choosing the toast.
			showError(status == null ? SearchStatus.FAILED : status.getCode());
			return;
		}
		if (type == view.typeKeyword) {
			view.showPoiResult(result);
		} else if (request.getSearchType() == 9) {
			// The saved type is put back while the country page or result page is started, then
			// set to defaultType, so the next search begins from the default.
			view.searchType = type;
			view.startCountrySearch(request);
			view.searchType = view.defaultType;
		} else {
			view.searchType = type;
			view.startResultActivity(type);
			view.searchType = view.defaultType;
		}
	}

	/**
	 * Maps a status code to a single toast; codes other than the three named cases get the generic
	 * failure text.
	 */
	private static void showError(int code) {
		switch (code) {
		case SearchStatus.NO_RESULT:
			UIActivity.showToast(R.string.search_info_no_result);
			break;
		case SearchStatus.NETWORK_ERROR:
			UIActivity.showToast(R.string.search_info_network_exception);
			break;
		case SearchStatus.INVALID_REQUEST:
			UIActivity.showToast(2131428374);
			break;
		default:
			UIActivity.showToast(2131428375);
			break;
		}
	}
}
