/*
 * Opens the recording layer by setting state 103. Recording itself starts only on
 * FeedbackRecordClickListener's tap.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * “语音评价”按钮：进入录音层
 */
class FeedbackRightClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackRightClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.state = 103;
		screen.applyState();
	}
}
