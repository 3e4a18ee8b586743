package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;
import com.solvevel.android.search.beans.SBusRouteBaseInfo;
import com.uu.engine.search.SearchEngine;
import com.uu.uunavi.R;

/**
 * 公交线路联想结果里点了一条：记下选中的线路，取它的详情（站点），详情到了打开线路详情页
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchBusRoute activity;

	ResultItemClickListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
}
