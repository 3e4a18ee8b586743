/*
 * Shows one page of cross-road results as a popup list over the map and moves between pages. Each
 * page is looked up first in the SaveIntersectionInfo cache: the section-result cache or the plain
 * cache, depending on useCache. On a forward miss the page is fetched with CrossRoadSearch and
 * then cached. pageNumber and endReached together choose the popup's loading style. showResults
 * must run before any paging call, because it creates the popupHelper that loadPreviousPage,
 * displayRows and getSelectedIndex use.
 */
package com.uu.uunavi.ui.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.biz.search.bo.CrossRoadInfo;
import com.uu.uunavi.biz.search.bo.CrossRoadReq;
import com.uu.uunavi.biz.search.bo.CrossRoadResult;
import com.uu.uunavi.biz.search.road.CrossRoadSearch;
import com.uu.uunavi.ui.SearchCrossRoadResultMapActivity;
import com.uu.uunavi.ui.helper.SearchResultHelper.SaveIntersectionInfo;
import com.uu.uunavi.ui.helper.popup.PopupHelper;
import com.uu.uunavi.ui.helper.popup.SearchCrossRoadPopupHelper;
import com.uu.uunavi.ui.widget.popup.PopupContent;
import com.uu.uunavi.util.UICommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCrossRoadResultMapHelper extends
		MapHelper<SearchCrossRoadResultMapActivity> {
	public String firstRoadName;
	/**
	 * Has no default and must be set before loadNextPage sends a request.
	 */
	public GeoPoint location;
	/**
	 * When true, no item is preselected and the map is fitted to all results; otherwise the item
	 * at selectedIndex is preselected.
	 */
	public boolean showingMap;
	public List<CrossRoadInfo> rows = new ArrayList<CrossRoadInfo>();
	public int selectedIndex;
	public int itemCount;
	public int pageNumber = 1;
	public int cityCode;
	public boolean endReached;
	public String sectionRoadName;
	public String roadKeyword;
	/**
	 * Chooses the cache pair: getCrossRoadResults/putCrossRoadResults when true,
	 * getCrossRoads/putCrossRoads when false.
	 */
	public boolean useCache;
	private PopupContent<CrossRoadInfo> popupContent;
	private SearchCrossRoadPopupHelper popupHelper;

	public SearchCrossRoadResultMapHelper(SearchCrossRoadResultMapActivity activity) {
		super(activity);
	}

	/**
	 * 显示搜索结果
	 */
	public final void showResults() {
		itemCount = rows.size();
		popupContent = new PopupContent<CrossRoadInfo>(rows);
		popupHelper = new SearchCrossRoadPopupHelper(getActivity());
		int currentIndex;
		if (showingMap) {
			currentIndex = -1;
		} else {
			currentIndex = selectedIndex;
		}
		popupHelper.showContent(popupContent, currentIndex, resolveAdapterStyle());
		// 地图显示搜索点
		if (showingMap) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The map is fitted to the rows within the full screen width and the height minus
			// twice 110 dp. On a 1920 px tall screen where 110 dp is 330 px, that leaves 1260 px.
			getMapView().getStatusController().applyStatus(getMapView().getStatusController().getFitStatusForElementsInView(
					rows,
					metrics.widthPixels,
					metrics.heightPixels
							- UICommonUtil.dipToPx(getActivity(), 110.0F) * 2));
		}
	}

	/**
	 * 根据搜索结果，选择集合框处于哪种加载状态
	 */
	private PopupHelper.PopupAdapterStyle resolveAdapterStyle() {
		PopupHelper.PopupAdapterStyle currentAdapterStyle;
		// The style follows from two flags: end on page 1 gives NO_LOADING, end on a later page
		// gives BACKWARD_LOADING, more on page 1 gives FORWARD_LOADING, and more on a later page
		// gives BOTH_LOADING. For example, page 3 with more pages to come gives BOTH_LOADING.
		if (endReached) {
			if (pageNumber == 1) {
				currentAdapterStyle = PopupHelper.PopupAdapterStyle.NO_LOADING;
			} else {
				currentAdapterStyle = PopupHelper.PopupAdapterStyle.BACKWARD_LOADING;
			}
		} else {
			if (pageNumber == 1) {
				currentAdapterStyle = PopupHelper.PopupAdapterStyle.FORWARD_LOADING;
			} else {
				currentAdapterStyle = PopupHelper.PopupAdapterStyle.BOTH_LOADING;
			}
		}
		return currentAdapterStyle;
	}

	/**
	 * "下一页"
	 */
	public final void loadNextPage() {
		int nextPageNumber = pageNumber + 1;
		List<CrossRoadInfo> pages;
		// The cache is checked first, and a hit sends no request.
		if (useCache) {// 从区间内交叉路搜索获得的搜索结果
			pages = SaveIntersectionInfo.getCrossRoadResults(nextPageNumber, firstRoadName);
		} else {
			pages = SaveIntersectionInfo.getCrossRoads(nextPageNumber, firstRoadName);
		}
		if (null != pages) {
			pageNumber = nextPageNumber;
			rows = pages;
			// A short cached page marks the end; endReached is not cleared here.
			if (pages.size() < 15) {
				// 到达最后一页
				endReached = true;
			}
			displayRows(pages, true);
		}
		// 还有下一页
		else if (!endReached) {
			final CrossRoadReq req = new CrossRoadReq();
			req.setDefaultMode();
			req.setPageSize(cityCode);
			req.setKeyword(firstRoadName);
			// The city is set only for a non-empty second road name, so plain and section searches
			// both page correctly.
			if (null != sectionRoadName && !"".equals(sectionRoadName)) {
				req.setCity(sectionRoadName);
			}
			req.setPageIndex(nextPageNumber);
			req.setLocation(location);
			req.setDefaultRadius();
			// 启动交叉路搜索
			new Thread(new Runnable() {
				@Override
				public void run() {
					new CrossRoadSearch(req,
							new CrossRoadSearch.ICrossRoadSearchListener() {
								@Override
								public void onResult(final CrossRoadReq req,
										final CrossRoadResult result,
										final int resultCode) {
									Activity activity = getActivity();
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A failure past page 1 with any code other than 2
											// shows a toast, marks the end and stops. Code 2
											// reaches the else branch below, which shows the same
											// toast.
											if (resultCode != 0
													&& req.getPageIndex() != 1) {
												if (resultCode != 2) {
													showToastResource(R.string.search_no_result);
													endReached = true;
													return;
												}
											}

											if (resultCode == 0) {
												// pageNumber advances only on success, and
												// displayRows then caches the fetched page.
												pageNumber = req.getPageIndex();
												rows = result.getRoads();
												displayRows(rows, false);
											} else {
												// 显示"没有找到结果"
												showToastResource(R.string.search_no_result);
											}
										}
									});
								}
							}).search();
				}
			}).start();
		}
	}

	/**
	 * "上一页"
	 */
	public final void loadPreviousPage() {
		int previousPageNumber = pageNumber - 1;
		List<CrossRoadInfo> pages;
		if(useCache){// 从区间内交叉路搜索获得的搜索结果
			pages = SaveIntersectionInfo.getCrossRoadResults(previousPageNumber, firstRoadName);
		}else{
			pages = SaveIntersectionInfo.getCrossRoads(previousPageNumber, firstRoadName);
		}
		// A miss, such as asking for page 0, changes nothing. On a hit, endReached is cleared
		// because a later page is known to exist.
		if (null != pages) {
			pageNumber = previousPageNumber;
			rows = pages;
			endReached = false;
			// The popup opens on the last item of the earlier page, so stepping back continues
			// from that page's end.
			popupHelper.showContent(new PopupContent<CrossRoadInfo>(pages), pages.size() - 1, resolveAdapterStyle());
			selectedIndex = 0;
		}
	}

	/**
	 * 显示一页搜索结果
	 */
	private void displayRows(List<CrossRoadInfo> rows, boolean cached) {
		// 将返回数据缓存
		if (!cached) {
			// Only fetched pages reach this branch. An empty page marks the end and is not cached.
			// A page of fewer than 15 roads marks the end and is still cached under pageNumber in
			// the cache chosen by useCache.
			if (rows.isEmpty()) {
				endReached = true;
			} else {
				if (rows.size() < 15) {
					endReached = true;
				}
				if (useCache) {
					SearchResultHelper.SaveIntersectionInfo.putCrossRoadResults(pageNumber, firstRoadName, rows);
				} else {
					SearchResultHelper.SaveIntersectionInfo.putCrossRoads(pageNumber, firstRoadName, rows);
				}
			}
		}
		// The popup opens on the first item of the page.
		popupHelper.showContent(new PopupContent<CrossRoadInfo>(rows), 0, resolveAdapterStyle());
		selectedIndex = 0;
	}

	/**
	 * 获取当前选中项的索引
	 */
	public final int getSelectedIndex() {
		// Reads the selection from the popup, not from the selectedIndex field.
		return popupHelper.getSelectedIndex();
	}
}
