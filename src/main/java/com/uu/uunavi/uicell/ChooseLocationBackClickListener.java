package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈选位置页的返回：不带结果关闭
 */
class ChooseLocationBackClickListener implements View.OnClickListener {

	private final CellFeedbackChooseLocation activity;

	ChooseLocationBackClickListener(CellFeedbackChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
