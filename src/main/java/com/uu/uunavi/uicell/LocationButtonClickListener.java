/*
 * Hides the extra panel and opens the location chooser for a result, so the choice returns to the
 * feedback screen.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 底部栏的位置按钮：在地图上选一个位置发送（选好后由 onActivityResult 的 1003 发出）
 */
class LocationButtonClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	LocationButtonClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.extraPanel.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.setClass(feedback, CellFeedbackChooseLocation.class);
		// Request code 1003 must match the code the screen's result handler checks, or the chosen
		// place is never sent.
		feedback.startActivityForResult(intent, 1003);
	}
}
