/*
 * Forwards each search engine callback to the page in front, or to the owner page when no page is
 * current, on whichever thread calls the listener. Only successful POI keyword results are cached
 * before forwarding, so later page flips for the same keyword can read them from
 * PoiResultPageCache.
 */
package com.uu.uunavi.uicommon;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.uu.engine.search.SearchResultListener;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.bus.BusDetailRequest;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.search.road.AreaRoadRequest;
import com.uu.engine.search.road.CrossRoadRequest;
import com.uu.engine.search.road.NationwideRoadDetailRequest;
import com.uu.engine.search.road.NationwideRoadRequest;

/**
 * 检索结果交给当前页面（没有当前页面时交给登记它的页面）；POI结果先按页存入 {@link PoiResultPageCache}
 */
public class PageSearchResultListener implements SearchResultListener {

	/**
	 * The page that registered this listener; it receives results when gCurrentActivity is null.
	 */
	private final UIActivity owner;

	public PageSearchResultListener(UIActivity owner) {
		this.owner = owner;
	}

	/**
	 * The page is chosen again on each callback, so a result that arrives after the user switches
	 * pages goes to the new page.
	 */
	private UIActivity page() {
		return UIActivity.gCurrentActivity != null ? UIActivity.gCurrentActivity : owner;
	}

	@Override
	public void onGetPoiResult(PoiSearchRequest request, PoiResult result, SearchStatus status) {
		// Failed results and results without a status are not cached, but they are still forwarded
		// so the page can show the error. Caching under a new keyword drops the pages cached for
		// the previous keyword.
		if (request != null && status != null && status.isSuccess()) {
			PoiResultPageCache.putResult(request.getPage(), request.getKeyword(), result);
		}
		// Forwarding comes after caching, so the page can already read this result from the cache
		// while handling it.
		page().onGetPoiResult(request, result, status);
	}

	@Override
	public void onGetAreaRoadResult(AreaRoadRequest request, AreaRoadResult result, SearchStatus status) {
		page().onGetAreaRoadResult(request, result, status);
	}

	@Override
	public void onGetBusLineResult(BusLineRequest request, BusLineResult result, SearchStatus status) {
		page().onGetBusLineResult(request, result, status);
	}

	@Override
	public void onGetBusDetailResult(BusDetailRequest callback, BusDetailResult result, SearchStatus status) {
		page().onGetBusDetailResult(callback, result, status);
	}

	@Override
	public void onGetCrossRoadResult(CrossRoadRequest request, CrossRoadResult result, SearchStatus status) {
		page().onGetCrossRoadResult(request, result, status);
	}

	@Override
	public void onGetNationwideRoadDetailResult(NationwideRoadDetailRequest request,
			NationwideRoadDetailResult result, SearchStatus status) {
		page().onGetNationwideRoadDetailResult(request, result, status);
	}

	@Override
	public void onGetNationwideRoadResult(NationwideRoadRequest request, NationwideRoadResult result,
			SearchStatus status) {
		page().onGetNationwideRoadResult(request, result, status);
	}

	@Override
	public void onGetPoiExactlyResult(PoiExactlyRequire request, PoiResult result, SearchStatus status) {
		page().onGetPoiExactlyResult(request, result, status);
	}

	@Override
	public void onGetPickupResult(PickupRequire request, PoiResult result, SearchStatus status) {
		page().onGetPickupResult(request, result, status);
	}
}
