/*
 * Stores the tick of the "no reservation" box on the activity as a pending value. The running
 * search query is not touched here.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.widget.CompoundButton;

/**
 * 筛选面板的“只看免预约”：记下待用的选择（确定后才生效）
 */
final class NearSearchFilterCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchFilterCheckedListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.pendingChecked = isChecked;
	}
}
