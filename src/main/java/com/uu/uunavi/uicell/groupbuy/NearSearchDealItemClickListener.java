/*
 * Turns the tapped row into a deal index, makes that deal current, and starts
 * CellGroupBuyingDetail with no extras.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;

/**
 * 团购列表里点了一条：看它的详情
 */
final class NearSearchDealItemClickListener implements AdapterView.OnItemClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchDealItemClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, with one header row, position 0 gives -1 and is ignored, while position 2
		// opens deals[1].
		int index = position - activity.dealListView.getHeaderViewsCount();
		if (index < 0 || index >= activity.deals.size()) {
			return;
		}
		GroupBuyDeal.setCurrent((GroupBuyDeal) activity.deals.get(index));
		activity.startActivity(new Intent(activity, CellGroupBuyingDetail.class));
	}
}
