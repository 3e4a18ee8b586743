package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 底部栏的相机按钮：拍一张照片
 */
class CameraButtonClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	CameraButtonClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.extraPanel.setVisibility(View.GONE);
		CellFeedback.openCamera(feedback);
	}
}
