/*
 * Toggles the filter panel. Opening it first closes the primary menu, then copies the applied
 * price option and check state into the pending pair and the on-screen controls.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 筛选键：面板开着时收起，否则按当前生效的选择打开筛选面板
 */
final class NearSearchFilterButtonClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchFilterButtonClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.filterPanel.getVisibility() == View.VISIBLE) {
			activity.closeFilterPanel();
			return;
		}
		NearSearchPrimaryItemClickListener.closeMenu(activity);
		// The pending values are reset each time the panel opens, so changes left from an earlier
		// opening are dropped.
		activity.pendingPriceOption = activity.appliedPriceOption;
		activity.pendingChecked = activity.appliedChecked;
		activity.filterCheckBox.setChecked(activity.appliedChecked);
		activity.selectPriceButton(activity.appliedPriceOption);
		activity.filterPanel.setVisibility(View.VISIBLE);
	}
}
