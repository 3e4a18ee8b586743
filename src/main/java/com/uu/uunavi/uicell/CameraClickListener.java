/*
 * Camera button in the feedback page's extra panel. It hides the panel, then takes a photo via
 * CellFeedback.openCamera.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 更多面板的拍照按钮：拍一张照片
 */
class CameraClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	CameraClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.extraPanel.setVisibility(View.GONE);
		CellFeedback.openCamera(feedback);
	}
}
