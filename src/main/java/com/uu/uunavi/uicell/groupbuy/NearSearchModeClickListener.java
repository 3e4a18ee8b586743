/*
 * Switches between the deal list and the branch list, choosing by which one is visible now.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 标题栏的切换键：在团购列表与分店列表之间切换
 */
final class NearSearchModeClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchModeClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dealListView.getVisibility() == View.VISIBLE) {
			// The same argument, 1, is passed whichever list is shown.
			activity.showBranchList(1);
		} else {
			activity.showDealList(1);
		}
	}
}
