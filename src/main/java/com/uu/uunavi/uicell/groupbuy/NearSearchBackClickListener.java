package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 附近团购页的返回：关闭页面
 */
final class NearSearchBackClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchBackClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
