/*
 * Callback contract for every search type, one method each, receiving the request object that was
 * sent, the SDK result and a SearchStatus. SearchEngine calls only onGetPoiResult,
 * onGetPickupResult, onGetBusLineResult and onGetBusDetailResult, and only while the request's
 * generation is still current, so a cancelled search produces no callback at all. Implementers
 * must provide all nine methods and can match a result to its request by identity.
 */
package com.uu.engine.search;

import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.BusDetailResult;
import com.solvevel.android.search.beans.BusLineResult;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;
import com.solvevel.android.search.beans.NationwideRoadResult;
import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.solvevel.android.search.poi.PoiExactlyRequire;
import com.uu.engine.search.bus.BusDetailRequest;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.engine.search.request.PoiSearchRequest;
import com.uu.engine.search.road.AreaRoadRequest;
import com.uu.engine.search.road.CrossRoadRequest;
import com.uu.engine.search.road.NationwideRoadDetailRequest;
import com.uu.engine.search.road.NationwideRoadRequest;

/**
 * 检索结果的回调，每种检索一个方法
 */
public interface SearchResultListener {

	/**
	 * The result may be null; status.isNoResult() also covers a success response that contains no
	 * places.
	 */
	void onGetPoiResult(PoiSearchRequest request, PoiResult result, SearchStatus status);

	void onGetAreaRoadResult(AreaRoadRequest request, AreaRoadResult result, SearchStatus status);

	void onGetBusLineResult(BusLineRequest request, BusLineResult result, SearchStatus status);

	void onGetBusDetailResult(BusDetailRequest request, BusDetailResult result, SearchStatus status);

	void onGetCrossRoadResult(CrossRoadRequest request, CrossRoadResult result, SearchStatus status);

	void onGetNationwideRoadDetailResult(NationwideRoadDetailRequest request,
			NationwideRoadDetailResult result, SearchStatus status);

	void onGetNationwideRoadResult(NationwideRoadRequest request, NationwideRoadResult result,
			SearchStatus status);

	void onGetPoiExactlyResult(PoiExactlyRequire request, PoiResult result, SearchStatus status);

	void onGetPickupResult(PickupRequire request, PoiResult result, SearchStatus status);
}
