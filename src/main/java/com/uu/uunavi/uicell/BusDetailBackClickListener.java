package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 线路详情的返回：关闭页面
 */
final class BusDetailBackClickListener implements View.OnClickListener {

	private final CellSearchBusDetailList activity;

	BusDetailBackClickListener(CellSearchBusDetailList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
