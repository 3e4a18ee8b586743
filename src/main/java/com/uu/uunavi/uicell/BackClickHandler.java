package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 周边检索结果列表的返回按钮
 */
class BackClickHandler implements View.OnClickListener {

	private final CellSearchArroundResult activity;

	BackClickHandler(CellSearchArroundResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
