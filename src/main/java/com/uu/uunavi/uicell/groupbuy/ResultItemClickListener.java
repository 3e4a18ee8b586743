/*
 * Opens the detail page for the first deal of the tapped branch. The deal is handed over through
 * GroupBuyDeal.setCurrent before the activity starts.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;

/**
 * 点了一家分店：看这家店的第一条团购的详情
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {

	private final CellGroupBuySearchResult activity;

	ResultItemClickListener(CellGroupBuySearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's header views count as positions, so they are subtracted. With one header,
		// position 3 is branch 2.
		int index = position - activity.listView.getHeaderViewsCount();
		// Taps on headers or on rows past the end fall outside resultList and are ignored.
		if (index < 0 || index >= activity.resultList.size()) {
			return;
		}
		GroupBuyDeal.setCurrent(((GroupBuyBranch) activity.resultList.get(index)).getDeals().get(0));
		activity.startActivity(new Intent(activity, CellGroupBuyingDetail.class));
	}
}
