/*
 * Callback that receives nearby POI search results together with the point the search was centred
 * on.
 */
package com.uu.uunavi.biz.route;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiInfo;

import java.util.List;

/**
 * poi搜索结果回调接口
 */
public interface RoutePoiSearchListener {
	public void onPoiSearched(List<PoiInfo> list, GeoPoint currentPoint);
}
