/*
 * Shows area-search POI results on the map and pages through them. showResult or showRouteResult
 * creates the popup helper that holds the list, and can fit the map to the points and mark the
 * center. Mode 12 or 13 uses the route helper; any other mode uses the plain one. loadMore takes
 * the next page from the SearchResultHelper cache, or else requests it on a new thread, and
 * handleResult stores fresh pages and redraws the list. pageNo and reachedEnd are shared by all of
 * these steps and also pick the loading style in getPopupStyle. A show method must run before
 * loadMore, because handleResult uses the helper it creates.
 */
package com.uu.uunavi.ui.helper;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.SearchModule;
import com.uu.search.poi.CategoryCityAreaRequire;
import com.uu.search.poi.CityAreaRequire;
import com.uu.search.poi.PoiSearchListener;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.search.poi.bean.PoiSearchResult;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.bo.IconInfoBO;
import com.uu.uunavi.biz.bo.IconOverlayBO;
import com.uu.uunavi.biz.map.MapDisplayElementProxy;
import com.uu.uunavi.biz.map.MapStatus;
import com.uu.uunavi.ui.SearchAreaResultMapActivity;
import com.uu.uunavi.ui.adapter.popup.NormalContentAdapter;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.PositionPopupHelper;
import com.uu.uunavi.ui.helper.popup.RoutePositionPopupHelper;
import com.uu.uunavi.ui.helper.popup.SearchPoiPopupHelper;
import com.uu.uunavi.ui.helper.popup.SearchRoutePoiPopupHelper;
import com.uu.uunavi.util.PublicTransitUtil;

import java.util.List;

public class SearchAreaResultMapHelper extends MapHelper<SearchAreaResultMapActivity> {

	public String cityName;
	public String areaKeyword;
	public GeoPoint centerPoint;
	public String centerName;

	//地图适应
	public boolean fitMapToResults;

	//显示中心点
	public boolean showCenterMarker;

	//默认选中
	public int selectedIndex;

	//分页
	public int pageNo;
	/**
	 * Set once a page holds fewer than 15 items or the search reports no result. While true, a
	 * cache miss in loadMore sends no request.
	 */
	public boolean reachedEnd;
	/**
	 * 0 selects the keyword area search and its cache, 2 the category search and its cache. With
	 * any other value loadMore does nothing.
	 */
	public int searchType;
	/**
	 * 12 or 13 send lists and popup actions through the route helpers; any other value uses
	 * poiPopupHelper.
	 */
	public int mode;

	/**
	 * Together with mode, decides whether search is enabled inside the route popup (see
	 * showRouteResult).
	 */
	public int routeFlag;

	public SearchPoiPopupHelper poiPopupHelper;
	private RoutePositionPopupHelper routePositionHelper;
	public SearchRoutePoiPopupHelper routePoiPopupHelper;

	public SearchAreaResultMapHelper(SearchAreaResultMapActivity activity) {
		super(activity);
	}

	public final void showResult(PoiNormalResult result) {
		if (result != null) {
			List<PoiInfo> list = result.getResults();
			poiPopupHelper = new SearchPoiPopupHelper(getActivity());
			// When the map is fitted to all results, -1 is passed in place of selectedIndex.
			poiPopupHelper.showPoiList(list, fitMapToResults ? -1 : selectedIndex, getPopupStyle());
			if (fitMapToResults) {
				// The fit status is built from the result list, whose PoiInfo items are turned
				// into GeoPoints through the proxy, plus centerPoint.
				MapStatus mapStatus = getMapView().getStatusController().getFitStatusWithPoint(list,new MapDisplayElementProxy() {
							@Override
							public GeoPoint toGeoPoint(Object object) {
								PoiInfo info = (PoiInfo) object;
								return new GeoPoint(info.getLatitude(),info.getLongitude());
							}
						},centerPoint
				);
				getMapView().getStatusController().applyStatus(mapStatus);
			}
		}
		// This runs even when result is null. In that case a helper is created if no earlier
		// call has made one.
		if (showCenterMarker) {
			if (poiPopupHelper == null)
				poiPopupHelper = new SearchPoiPopupHelper(getActivity());
			poiPopupHelper.showLocationIcon(centerPoint, centerName, null);
		}
	}

	public final void showRouteResult(PoiNormalResult result) {
		// Created on every call, even for a null result. showInPopup and hideInPopup use it in
		// modes 12 and 13, and the center marker falls back to it.
		routePositionHelper = new RoutePositionPopupHelper(getActivity());
		if (result != null) {
			List<PoiInfo> list = result.getResults();
			routePoiPopupHelper = new SearchRoutePoiPopupHelper(getActivity());
			// For example, mode 13 with routeFlag 1 enables search, while mode 12 with routeFlag 1
			// does not.
			routePoiPopupHelper.setSearchEnabled(mode!=12&&routeFlag == 1);
			routePoiPopupHelper.showSearchResults(list, fitMapToResults ? -1 : selectedIndex, getPopupStyle());
			if (fitMapToResults) {
				MapStatus mapStatus = getMapView().getStatusController().getFitStatusWithPoint(list,new MapDisplayElementProxy() {
							@Override
							public GeoPoint toGeoPoint(Object object) {
								PoiInfo info = (PoiInfo) object;
								return new GeoPoint(info.getLatitude(),info.getLongitude());
							}
						},centerPoint
				);
				getMapView().getStatusController().applyStatus(mapStatus);
			}
		}
		if (showCenterMarker) {
			// 在地图上显示中心点图标
			PositionPopupHelper positionHelper = routePoiPopupHelper != null ? routePoiPopupHelper : routePositionHelper;
			IconOverlayBO overlay = new IconOverlayBO(positionHelper.getActivity(), 19);
			IconInfoBO icon = new IconInfoBO();
			icon.setPoint(centerPoint);
			// A null or empty centerName falls back to the current-location string.
			icon.setTitle(centerName == null || "".equals(centerName) ? ((MapActivity) positionHelper.getActivity()).getString(R.string.current_location) : centerName);
			icon.setIcon(((MapActivity) positionHelper.getActivity()).getResources().getDrawable(R.drawable.search_center_icon), false);
			overlay.addIcon(icon);
			((MapActivity) positionHelper.getActivity()).getMapView().getOverlayManager().addOverlay(overlay);
		}
	}

	/**
	 * For public transit types the name is parsed by PublicTransitUtil and only its name part is
	 * returned; other types get name back unchanged.
	 */
	public static String getDisplayName(int type, String name) {
		return PublicTransitUtil.isPublicTransitType(type) ? PublicTransitUtil.parse(name).name : name;
	}

	/**
	 * Tries the cache first, then the network. Example: pageNo 2 and searchType 0 look up
	 * getResult(3, areaKeyword). On a hit, pageNo becomes 3 and the cached list is shown. On a
	 * miss, and only if reachedEnd is false, a request for page 3 of 15 items starts.
	 */
	public final void loadMore() {
		int nextPage = this.pageNo + 1;

		PoiNormalResult result = null;
		if(searchType== 0){
			result = SearchResultHelper.SaveAreaSearchResult.getResult(nextPage, areaKeyword);
		}else if(searchType== 2){
			result = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(nextPage, areaKeyword);
		}
		if (result != null) {
			this.pageNo = nextPage;
			// A cached page with fewer than 15 items is the last one; 9 items, for example, set
			// reachedEnd. Nothing here sets it back to false.
			if (result.getResults().size() < 15)
				reachedEnd = true;
			handleResult(result, true);
		}
		else if (!reachedEnd) {
			if(searchType== 0){
				final CityAreaRequire require = new CityAreaRequire();
				require.setRegion(cityName);
				require.setQuery(areaKeyword);
				require.setPage(nextPage);
				require.setLocation(centerPoint);
				require.setPageSize(15);
				new Thread(new Runnable() {
					@Override
					public void run() {
						SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
							@Override
							public void onResult(int status, PoiSearchResult result) {
								PoiNormalResult poiNormalResult = (PoiNormalResult) result;
								if (status == 0) {
									// pageNo moves to the requested page only on success, so any
									// failure leaves it on the previous page.
									pageNo = require.getPage();
									handleResult(poiNormalResult, false);
								}
								// 无结果
								else if(status == 3){
									reachedEnd = true;
									showToastResource(R.string.search_no_result);
								}
								// 网络异常
								else if (status == 2) {
									// A network error leaves reachedEnd unchanged, so a later
									// loadMore can retry.
									showToastResource( R.string.net_error);
								}else
								{
									// Any status other than 0, 2 or 3 ends paging. It then redraws
									// the still-current page from the cache with its last item
									// selected.
									reachedEnd = true;
									showToastResource(R.string.search_no_result);
									//恢复上一页
									PoiNormalResult res = null;
									if(searchType== 0){
										res = SearchResultHelper.SaveAreaSearchResult.getResult(pageNo, areaKeyword);
									}else if(searchType== 2){
										res = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(pageNo, areaKeyword);
									}
									if(res != null){
										if (mode != 12 && mode != 13) {
											poiPopupHelper.showPoiList(res.getResults(), res.getResults().size() - 1, getPopupStyle());
										}else{
											routePoiPopupHelper.showSearchResults(res.getResults(), res.getResults().size() - 1, getPopupStyle());
										}
									}

									selectedIndex = 0;
								}
							}
						});
					}
				}).start();
			}else if(searchType== 2){
				// Same flow as the keyword branch, but uses the category request and the category
				// cache.
				final CategoryCityAreaRequire require = new CategoryCityAreaRequire();
				require.setRegion(cityName);
				require.setQuery(areaKeyword);
				require.setPage(nextPage);
				require.setPageSize(15);
				require.setLocation(centerPoint);
				new Thread(new Runnable() {
					@Override
					public void run() {
						SearchModule.getInstance().searchPoi(require, new PoiSearchListener() {
							@Override
							public void onResult(int status, PoiSearchResult result) {
								PoiNormalResult poiNormalResult = (PoiNormalResult) result;
								if (status == 0) {
									pageNo = require.getPage();
									handleResult(poiNormalResult, false);
								}else if(status == 3){
									reachedEnd = true;
									showToastResource(R.string.search_no_result);
								}
								// 网络异常
								else if (status == 2) {
									//无网络连接
									showToastResource(R.string.net_error);
								}
								else{
									reachedEnd = true;
									showToastResource(R.string.search_no_result);
									//恢复上一页
									PoiNormalResult res = null;
									if(searchType== 0){
										res = SearchResultHelper.SaveAreaSearchResult.getResult(pageNo, areaKeyword);
									}else if(searchType== 2){
										res = SearchResultHelper.SaveAreaSearchResult.getCategoryResult(pageNo, areaKeyword);
									}
									if(res != null){
										if (mode != 12 && mode != 13) {
											poiPopupHelper.showPoiList(res.getResults(), res.getResults().size() - 1, getPopupStyle());
										}else{
											routePoiPopupHelper.showSearchResults(res.getResults(), res.getResults().size() - 1, getPopupStyle());
										}
									}

									selectedIndex = 0;
								}
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * A cached page skips the bookkeeping, since it is already stored. A fresh page sets
	 * reachedEnd from its size, where 15 or more keeps paging open, and is stored under pageNo, so
	 * callers must update pageNo first. Empty fresh pages only set reachedEnd and are not stored.
	 */
	private void handleResult(PoiNormalResult result, boolean cached) {
		List<PoiInfo> list = result.getResults();
		if (!cached) {
			if(list.isEmpty())
				reachedEnd = true;
			else{
				if(list.size()<15)
					reachedEnd = true;
				else
					reachedEnd = false;
				if(searchType== 0){
					SearchResultHelper.SaveAreaSearchResult.putResult(pageNo, areaKeyword, result);
				}else if(searchType== 2){
					SearchResultHelper.SaveAreaSearchResult.putCategoryResult(pageNo, areaKeyword, result);
				}
			}
		}
		// Each redraw selects the first item of the new page.
		if (mode != 12 && mode != 13) {
			poiPopupHelper.showPoiList(list, 0, getPopupStyle());
		}else{
			routePoiPopupHelper.showSearchResults(list, 0, getPopupStyle());
		}
		selectedIndex = 0;
	}

	/**
	 * Example: pageNo 1 with reachedEnd gives NO_LOADING, pageNo 1 without it gives
	 * FORWARD_LOADING, and pageNo 3 without it gives BOTH_LOADING.
	 */
	final PopupHelper.PopupAdapterStyle getPopupStyle() {
		if (reachedEnd) {
			return pageNo == 1 ? PopupHelper.PopupAdapterStyle.NO_LOADING : PopupHelper.PopupAdapterStyle.BACKWARD_LOADING;
		} else {
			return pageNo == 1 ? PopupHelper.PopupAdapterStyle.FORWARD_LOADING : PopupHelper.PopupAdapterStyle.BOTH_LOADING;
		}
	}

	/**
	 * Returns the selected index of the helper for the current mode.
	 */
	public final int getCount() {
		return (mode != 12 && mode != 13) ? poiPopupHelper.getSelectedIndex() : routePoiPopupHelper.getSelectedIndex();
	}

	@Override
	public final void showInPopup(PopupHelper popup, NormalContentAdapter adapter, Object item) {
		super.showInPopup(popup, adapter, item);
		// In modes 12 and 13 the route position helper also handles the item. Only showRouteResult
		// sets it.
		if (mode == 12 || mode == 13)
			routePositionHelper.onAction(adapter, item);
	}

	@Override
	public final void hideInPopup(PopupHelper popup, NormalContentAdapter adapter, Object item) {
		super.hideInPopup(popup, adapter, item);
		if (mode == 12 || mode == 13)
			routePositionHelper.showAlternatePopup(adapter, item);
	}
}
