/*
 * Maps the tapped position to a branch, makes that branch's first deal current, and opens
 * CellGroupBuyingDetail with no extras.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;

/**
 * 分店列表里点了一家：看这家店的第一条团购的详情
 */
final class NearSearchBranchItemClickListener implements AdapterView.OnItemClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchBranchItemClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows are subtracted first. For example, with one header, position 1 is branch 0
		// and position 0 is ignored.
		int index = position - activity.branchListView.getHeaderViewsCount();
		if (index < 0 || index >= activity.branches.size()) {
			return;
		}
		// get(0) requires the tapped branch to hold at least one deal.
		GroupBuyDeal.setCurrent(((GroupBuyBranch) activity.branches.get(index)).getDeals().get(0));
		activity.startActivity(new Intent(activity, CellGroupBuyingDetail.class));
	}
}
