/*
 * Lets a tap anywhere on the "no reservation" row flip its check box.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 点筛选面板里“只看免预约”这一行：切换它的勾选
 */
final class NearSearchFilterRowClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchFilterRowClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// toggle() goes through setChecked, so any checked-change listener on the box fires as
		// well.
		activity.filterCheckBox.toggle();
	}
}
