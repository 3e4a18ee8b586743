package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 选人发送位置的页面：返回
 */
class SendPoiBackClickListener implements View.OnClickListener {

	private final CellIMSendPoi activity;

	SendPoiBackClickListener(CellIMSendPoi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
