/*
 * Writes the map page's selection and page number into the static PoiResultPageCache, then
 * finishes the map page.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 周边检索结果地图，标题栏右边的列表按钮：回到结果列表：和返回键一样记下选中的结果和页码（列表页按它恢复），关掉地图页
 */
class ArroundMapClickListener implements View.OnClickListener {

	private final CellSearchArroundResultMap activity;

	ArroundMapClickListener(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A negative selectedIndex is stored as 0, so -1 becomes the first item.
		PoiResultPageCache.setSelectedIndex(activity.selectedIndex < 0 ? 0 : activity.selectedIndex);
		PoiResultPageCache.setCurrentPage(activity.currentPage);
		activity.finish();
	}
}
