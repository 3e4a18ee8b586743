/*
 * Handles the title-bar map button on the result list, and also serves row clicks through
 * showOnMap. Both store the page and selection in PoiResultPageCache and start the result map with
 * the search parameters in the intent.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicommon.PoiResultPageCache;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 周边检索结果列表标题栏的地图按钮：在地图上显示这一页的结果
 */
class ArroundResultMapClickListener implements View.OnClickListener {

	private final CellSearchArroundResult activity;

	ArroundResultMapClickListener(CellSearchArroundResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The map button passes index 0 with showMap true.
		showOnMap(activity, 0, true);
	}

	/** 打开结果地图：当前页的结果，选中第 index 项；showMap 时（地图按钮）显示整页而不选中某项 */
	static void showOnMap(CellSearchArroundResult activity, int index, boolean showMap) {
		// Page and selection travel through the static PoiResultPageCache, not through the intent
		// extras.
		PoiResultPageCache.setCurrentPage(activity.currentPage);
		PoiResultPageCache.setSelectedIndex(index);
		Intent intent = new Intent(activity, CellSearchArroundResultMap.class);
		intent.putExtra("searchType", activity.searchType);
		intent.putExtra("cityName", activity.cityName);
		intent.putExtra("searchKeywords", activity.searchKeywords);
		intent.putExtra("searchTagName", activity.searchTagName);
		// searchContent carries the tag name, the same value as searchTagName.
		intent.putExtra("searchContent", activity.searchTagName);
		intent.putExtra("address", activity.address);
		intent.putExtra("isShowMap", showMap);
		if (UIActivity.IsActivityOpened(CellSearchArroundResultMap.class)) {
			UIActivity.ExitToActivityBefore(CellSearchArroundResultMap.class);
		}
		activity.startActivity(intent);
	}
}
