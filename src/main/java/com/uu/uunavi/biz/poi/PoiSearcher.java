/*
 * Starts asynchronous POI searches through the AMap search SDK. Each method builds a fresh
 * PoiSearch, attaches the caller's listener and fires the request, so results arrive later only
 * through that listener. The three entry points differ in scope: keyword search within a city,
 * search within a circular bound, and lookup of one POI by ID.
 */
package com.uu.uunavi.biz.poi;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

public class PoiSearcher {

    public void searchPoi(String searchKey, String searchType, String cityCode, int pageNum,
                          int pageSize, PoiSearch.OnPoiSearchListener listener, Context context) {
        PoiSearch.Query query = new PoiSearch.Query(searchKey, searchType, cityCode);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
        query.requireSubPois(true);      //是否返回子POI列表
        query.setPageNum(pageNum);//设置查询页码
        // Keeps results inside the given city instead of letting them spill into other cities.
        query.setCityLimit(true);

        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.searchPOIAsyn();
    }


    public void searchPoiNearby(String searchKey, String searchType, String cityCode, int pageNum, int pageSize,
                                LatLonPoint point, int range, boolean hasLocationFilter, boolean requireSubPois,
                                PoiSearch.OnPoiSearchListener listener, Context context) {
        PoiSearch.Query query = new PoiSearch.Query(searchKey, searchType, cityCode);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        query.requireSubPois(requireSubPois);

        PoiSearch poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(listener);
        // The bound centres on point with radius range, hasLocationFilter goes straight to the
        // SDK, and no city limit is set here.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(point, range, hasLocationFilter);
        poiSearch.setBound(bound);
        poiSearch.searchPOIAsyn();
    }

    public void searchPoiById(String poiId, PoiSearch.OnPoiSearchListener listener, Context context) {
        PoiSearch poiSearch = new PoiSearch(context, null);
        poiSearch.setOnPoiSearchListener(listener);
        poiSearch.searchPOIIdAsyn(poiId);
    }
}
