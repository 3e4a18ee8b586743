package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 发到群的页面：返回
 */
class PoiBackClickListener implements View.OnClickListener {

	private final CellIMSendGroupPoi activity;

	PoiBackClickListener(CellIMSendGroupPoi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
