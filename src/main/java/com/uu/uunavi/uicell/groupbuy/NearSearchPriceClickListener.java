/*
 * Marks the tapped price button as selected and remembers its view id as the pending price option.
 * The query itself is not changed here.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 筛选面板的价格按钮：选中这一档价格（确定后才生效）
 */
final class NearSearchPriceClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchPriceClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectPriceButton(v.getId());
		activity.pendingPriceOption = v.getId();
	}
}
