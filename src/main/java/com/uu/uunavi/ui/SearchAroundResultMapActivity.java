/*
 * Shows a page of saved nearby-search POI results on a map and keeps the list screen's paging
 * state in step with it. onCreate copies the launching Intent's extras into the shared helper,
 * picks the cached page from SearchResultHelper.SaveRadiusSearchResult by searchType (3, 5 or 4)
 * and hands it to the helper for display. The back key, the title back button and the right list
 * button all write the current page and selection back into that static cache before finishing.
 * The list screen can then restore its position from it. Paging runs through the loading-popup
 * callbacks: showLoadingPopup asks the helper for the next page, and hideLoadingPopup reads the
 * page just cached and shows it in the popup list.
 */
package com.uu.uunavi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.search.poi.bean.PoiInfo;
import com.uu.search.poi.bean.PoiNormalResult;
import com.uu.uunavi.R;
import com.uu.uunavi.ui.base.ILoadingPopupActivity;
import com.uu.uunavi.ui.base.MapActivity;
import com.uu.uunavi.ui.helper.MapHelper;
import com.uu.uunavi.ui.helper.SearchAroundResultMapHelper;
import com.uu.uunavi.ui.helper.SearchResultHelper;
import com.uu.uunavi.ui.helper.popup.PopupHelper;

import java.util.List;

/**
 * 周边搜索，搜索结果地图展示
 */
public class SearchAroundResultMapActivity extends MapActivity
		implements ILoadingPopupActivity {
	
	/**
	 * One helper instance serves both this activity and the map base class, because
	 * createMapHelper returns it. Every Intent value set in onCreate therefore reaches the object
	 * the map layer draws from.
	 */
	private SearchAroundResultMapHelper helper = new SearchAroundResultMapHelper(
			SearchAroundResultMapActivity.this);

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, and the paging state is saved afterwards. The state is
		// still written even though the base class may already have begun finishing the activity.
		super.onBackPressed();
		if (helper.searchType == 3) {
			SearchResultHelper.SaveRadiusSearchResult.pageIndex = helper.pageIndex;
			// The popup's selection replaces the stored one only when it is above 0. A popup
			// selection of 0 keeps the index received from the Intent or set by paging.
			if (helper.popupHelper.getSelectedIndex() > 0) {
				helper.selectedIndex = helper.popupHelper.getSelectedIndex();
			}
			// A negative selection is stored as 0. For example, selectedIndex -1 gives radiusTotal
			// 0, and selectedIndex 4 gives radiusTotal 4.
			SearchResultHelper.SaveRadiusSearchResult.radiusTotal = helper.selectedIndex >= 0 ? helper.selectedIndex : 0;
		}else if(helper.searchType == 5){
			SearchResultHelper.SaveRadiusSearchResult.categoryPageIndex = helper.pageIndex;
			if (helper.popupHelper.getSelectedIndex() > 0) {
				helper.selectedIndex = helper.popupHelper.getSelectedIndex();
			}
			SearchResultHelper.SaveRadiusSearchResult.categoryTotal = helper.selectedIndex >= 0 ? helper.selectedIndex : 0;
		}
		this.finish();
	}

	@Override
	protected final MapHelper createMapHelper() {
		return helper;
	}

	/**
	 * No extra map layers are registered; everything shown comes through the helper.
	 */
	@Override
	protected final void registerMapLayers() {

	}

	/**
	 * Repeats the saving logic of onBackPressed without calling super, so the title back button
	 * leaves the same state in the cache as the hardware back key.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (helper.searchType == 3) {
				SearchResultHelper.SaveRadiusSearchResult.pageIndex = helper.pageIndex;
				if (helper.popupHelper.getSelectedIndex() > 0) {
					helper.selectedIndex = helper.popupHelper.getSelectedIndex();
				}
				SearchResultHelper.SaveRadiusSearchResult.radiusTotal = helper.selectedIndex >= 0 ? helper.selectedIndex : 0;
			}else if(helper.searchType == 5){
				SearchResultHelper.SaveRadiusSearchResult.categoryPageIndex = helper.pageIndex;
				if (helper.popupHelper.getSelectedIndex() > 0) {
					helper.selectedIndex = helper.popupHelper.getSelectedIndex();
				}
				SearchResultHelper.SaveRadiusSearchResult.categoryTotal = helper.selectedIndex >= 0 ? helper.selectedIndex : 0;
			}
			finish();
		}
	};

	/** 右键点击事件，切换为列表方式显示 */
	private View.OnClickListener rightClickListener = new View.OnClickListener() {
		// Going to list mode means finishing this map screen, so it reuses the back handling and
		// its saved page and selection.
		public void onClick(View v) {
			// to 列表模式
			backClickListener.onClick(v);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_result_map_layout);

		// 初始化参数
		Intent intent = getIntent();
		helper.sourceType = intent.getIntExtra("sourceType", 0);
		helper.selectedIndex = intent.getIntExtra("position", 0);
		helper.pageIndex = intent.getIntExtra("pageIndex", 0);
		helper.noSelection = intent.getBooleanExtra("isShowMap", false);
		helper.searchType = intent.getIntExtra("searchType", 0);
		helper.cityName = intent.getStringExtra("cityName");
		helper.keyword = intent.getStringExtra("searchKeyword");
		helper.noMoreData = intent.getBooleanExtra("isDataEnd", false);
		// This reads the endPage extra after isDataEnd, so endPage decides the flag at this point.
		// The size and type checks below can still force it to true.
		helper.noMoreData = intent.getBooleanExtra("endPage", false);
		int lat = intent.getIntExtra("lat", 0);
		int lon = intent.getIntExtra("lon", 0);
		// Latitude and longitude arrive as integer extras. Both default to 0 when they are absent.
		helper.centerPoint = new GeoPoint(lat, lon);
		helper.centerName = intent.getStringExtra("address");
		helper.showCenterIcon = intent.getBooleanExtra("isShowSearchCentrePoi", false);
		helper.routeIndex = intent.getIntExtra("calcType", -1);
		helper.schemeIndex = intent.getIntExtra("selectedBusRouteIndex", 0);
		helper.selectWalkDetailIndex = intent.getIntExtra("selectWalkDetailIndex", 0);
		helper.routeType = intent.getIntExtra("fromWhere", 0);
		helper.phoneNumber = intent.getStringExtra("phone_number");

		// Type 3 reads the paged result and type 5 the category result, each by page and keyword.
		// Type 4 takes the single stored result, and any other type leaves the result null, which
		// leads to the error path.
		PoiNormalResult poiNormalResult = null;
		if (helper.searchType == 3) {
			poiNormalResult = SearchResultHelper.SaveRadiusSearchResult.getResult(helper.pageIndex,
					helper.keyword);
		} else if (helper.searchType == 5) {
			poiNormalResult = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(helper.pageIndex,
					helper.keyword);
		}else if(helper.searchType == 4){
			poiNormalResult = SearchResultHelper.SaveRadiusSearchResult.getSingleResult();
			// A single result has no further pages, so paging is turned off.
			helper.noMoreData = true;
		}

		// A missing result, a null list or an empty list all show a retry toast and close the
		// screen before any view is set up.
		if (poiNormalResult == null
				|| poiNormalResult.getResults() == null
				|| poiNormalResult.getResults().size() == 0) {
			helper.showToastResource(R.string.search_err_try_again);
			finish();
		} else {
			// For example, a page of 9 POIs sets noMoreData, while a page of exactly 15 leaves
			// further loading possible.
			if (poiNormalResult.getResults().size() < 15) {
				// 结果集不足一页，则不用再加载
				helper.noMoreData = true;
			}
			helper.showSearchResult(poiNormalResult);
			// 显示标题
			RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.search_result_map_title_layout);
			titleLayout.setVisibility(View.VISIBLE);
			TextView titleText = (TextView) titleLayout
					.findViewById(R.id.common_title_name);
			titleText.setTextSize(21);
			// The title text comes from the searchContent extra, not from the keyword.
			titleText.setText(getIntent()
					.getStringExtra("searchContent"));
			ImageButton backKey = (ImageButton) titleLayout
					.findViewById(R.id.common_title_back);
			backKey.setOnClickListener(backClickListener);

			// 设置右键事件
			ImageButton rightButton = (ImageButton) findViewById(R.id.common_title_right_btn);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.ib_list);
			rightButton.setOnClickListener(rightClickListener);
			
			setSpeedBoardVisible(false);
		}
	}

	@Override
	public final void showLoadingPopup() {
		// The loading-popup hook does not show a popup here; it asks the helper to fetch the next
		// page.
		helper.loadNextPage();
	}

	@Override
	public final void hideLoadingPopup() {
		// The page just loaded is taken as pageIndex - 1. For example, with pageIndex 3, page 2 is
		// read, pageIndex becomes 2, and the list uses BOTH_LOADING because 2 > 1; page 1 would
		// get FORWARD_LOADING. Type 4 finds no page, so nothing changes.
		int loadedPage = helper.pageIndex - 1;
		PoiNormalResult poiNormalResult = null;
		if (helper.searchType == 3) {
			poiNormalResult = SearchResultHelper.SaveRadiusSearchResult.getResult(loadedPage,
					helper.keyword);
		} else if (helper.searchType == 5) {
			poiNormalResult = SearchResultHelper.SaveRadiusSearchResult.getCategoryResult(loadedPage,
					helper.keyword);
		}
		if (poiNormalResult != null) {
			helper.pageIndex = loadedPage;
			List<PoiInfo> results = poiNormalResult.getResults();
			// The last row of the new page is passed as the selected position.
			helper.popupHelper.showPoiList(results, results.size() - 1,
					helper.pageIndex > 1 ? PopupHelper.PopupAdapterStyle.BOTH_LOADING
							: PopupHelper.PopupAdapterStyle.FORWARD_LOADING);
			helper.selectedIndex = 0;
		}
	}

}
