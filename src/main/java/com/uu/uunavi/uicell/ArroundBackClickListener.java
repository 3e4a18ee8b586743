/*
 * Each constructor sets exactly one of the three pages, and onClick checks them in order:
 * category, then search, then map. On the map page it saves the selected result and page number
 * into PoiResultPageCache before closing. On the search page it closes only when backToHome
 * reports nothing to undo.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 周边检索的返回按钮。周边检索页：开着搜索视图时回到首页布局，否则关掉本页（同返回键）。
 * 周边检索结果地图：和返回键一样记下选中的结果和页码（列表页按它恢复），关掉地图页。
 * 周边分类页：关掉本页
 */
class ArroundBackClickListener implements View.OnClickListener {

	private final CellSearchArround searchPage;

	private final CellSearchArroundResultMap mapPage;

	private final CellSearchArroundCategory categoryPage;

	ArroundBackClickListener(CellSearchArround searchPage) {
		this.searchPage = searchPage;
		this.mapPage = null;
		this.categoryPage = null;
	}

	ArroundBackClickListener(CellSearchArroundResultMap mapPage) {
		this.searchPage = null;
		this.mapPage = mapPage;
		this.categoryPage = null;
	}

	ArroundBackClickListener(CellSearchArroundCategory categoryPage) {
		this.searchPage = null;
		this.mapPage = null;
		this.categoryPage = categoryPage;
	}

	@Override
	public void onClick(View v) {
		if (categoryPage != null) {
			categoryPage.finish();
			return;
		}
		if (searchPage != null) {
			if (!searchPage.backToHome()) {
				searchPage.finish();
			}
			return;
		}
		// A selected index below 0, such as -1 for no selection, is stored as 0.
		PoiResultPageCache.setSelectedIndex(mapPage.selectedIndex < 0 ? 0 : mapPage.selectedIndex);
		PoiResultPageCache.setCurrentPage(mapPage.currentPage);
		mapPage.finish();
	}
}
