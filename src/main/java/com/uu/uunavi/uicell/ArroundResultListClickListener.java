/*
 * Handles a row click on the result list. It turns the list position into a result index by
 * subtracting the header rows, then shows that result on the map with showMap false.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;

/**
 * 周边检索结果列表：点中一行，在地图上显示这一页的结果并选中这一项
 */
class ArroundResultListClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchArroundResult activity;

	ArroundResultListClickListener(CellSearchArroundResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 第 0 行是下拉刷新的表头
		int index = position - activity.listView.getHeaderViewsCount();
		// For example, with one header, position 3 becomes index 2. The header itself gives -1 and
		// is ignored, as are indexes past the list.
		if (index >= 0 && activity.poiInfoList != null && index < activity.poiInfoList.size()) {
			ArroundResultMapClickListener.showOnMap(activity, index, false);
		}
	}
}
