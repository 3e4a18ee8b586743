package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈位置显示页的返回
 */
class ShowLocationBackClickListener implements View.OnClickListener {

	private final CellFeedbackShowLocation activity;

	ShowLocationBackClickListener(CellFeedbackShowLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
