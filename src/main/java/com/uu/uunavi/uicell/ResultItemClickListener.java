/*
 * Item click handler shared by two pages; the constructor used decides which one, and the other
 * field stays null. On the bus-route page it checks the position, sets busy, stores selectedIndex,
 * shows a cancelable waiting dialog and asks SearchEngine for the line's details by guid. On the
 * nearby-name page it stores the selected index, resets the cached page to 1 and opens the result
 * map with the keyword and address.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.uu.engine.search.SearchEngine;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.PoiResultPageCache;

/**
 * 公交线路联想结果里点了一条：记下选中的线路，取它的详情（站点），详情到了打开线路详情页。
 * 周边关键字检索的结果里点了一项：记下选中的序号，在地图上显示这些结果
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchBusRoute activity;

	private final CellArroundSearchName namePage;

	ResultItemClickListener(CellSearchBusRoute activity) {
		this.activity = activity;
		this.namePage = null;
	}

	ResultItemClickListener(CellArroundSearchName namePage) {
		this.activity = null;
		this.namePage = namePage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (namePage != null) {
			onPoiClick(position);
			return;
		}
		// Clicks are dropped when no list is loaded, when the position is out of range, or while a
		// detail request is pending. Nothing in this class clears busy.
		if (activity.busRouteInfos == null || position < 0 || position >= activity.busRouteInfos.size() || activity.busy) {
			return;
		}
		activity.busy = true;
		activity.selectedIndex = position;
		activity.hideKeyboard();
		activity.showDialog(activity, activity.getString(R.string.searching_waiting_info),
				activity.getString(R.string.search_cancle_info), true, true, activity.dialogCancelListener);
		SBusRouteBaseInfo line = (SBusRouteBaseInfo) activity.busRouteInfos.get(position);
		SearchEngine.searchBusDetail(line.getGuid());
	}

	private void onPoiClick(int position) {
		if (namePage.poiInfos == null || position < 0 || position >= namePage.poiInfos.size()) {
			return;
		}
		namePage.hideKeyboard();
		PoiResultPageCache.setSelectedIndex(position);
		PoiResultPageCache.setCurrentPage(1);
		Intent intent = new Intent(namePage, CellSearchArroundResultMap.class);
		intent.putExtra("searchContent", namePage.keyword);
		intent.putExtra("searchKeywords", namePage.keyword);
		intent.putExtra("address", namePage.address);
		namePage.startActivity(intent);
	}
}
