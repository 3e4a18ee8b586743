package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.MovieResultState;

/**
 * 周边检索的返回按钮。周边检索页：开着搜索视图时回到首页布局，否则关掉本页（同返回键）。
 * 周边检索结果地图：和返回键一样记下选中的结果和页码（列表页按它恢复），关掉地图页
 */
class ArroundBackClickListener implements View.OnClickListener {

	private final CellSearchArround searchPage;

	private final CellSearchArroundResultMap mapPage;

	ArroundBackClickListener(CellSearchArround searchPage) {
		this.searchPage = searchPage;
		this.mapPage = null;
	}

	ArroundBackClickListener(CellSearchArroundResultMap mapPage) {
		this.searchPage = null;
		this.mapPage = mapPage;
	}

	@Override
	public void onClick(View v) {
		if (searchPage != null) {
			if (!searchPage.backToHome()) {
				searchPage.finish();
			}
			return;
		}
		MovieResultState.setSelectedIndex(mapPage.selectedIndex < 0 ? 0 : mapPage.selectedIndex);
		MovieResultState.setCurrentPage(mapPage.currentPage);
		mapPage.finish();
	}
}
