package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 搜团购页标题栏的返回
 */
final class BackClickHandler implements View.OnClickListener {

	private final CellGroupBuySearchResult activity;

	BackClickHandler(CellGroupBuySearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
