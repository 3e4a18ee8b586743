/*
 * Clicking the title's right button calls the page's showLocation, the same action a tap on the
 * map marker triggers.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈位置显示页标题右边的按钮：回到这个位置，再弹出它的气泡
 */
class ShowLocationConfirmClickListener implements View.OnClickListener {

	private final CellFeedbackShowLocation activity;

	ShowLocationConfirmClickListener(CellFeedbackShowLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLocation();
	}
}
