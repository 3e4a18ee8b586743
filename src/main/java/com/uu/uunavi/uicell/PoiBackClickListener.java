package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 选点详情页标题栏的返回：关掉本页
 */
final class PoiBackClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiBackClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
