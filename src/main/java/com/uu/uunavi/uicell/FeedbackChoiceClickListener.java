/*
 * Closes the remark-choice list by returning the screen to state 100, the same state a delete or
 * save falls back to, and resets voiceOffset.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 评价方式列表外点一下：收起列表回到照片
 */
class FeedbackChoiceClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackChoiceClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.state = 100;
		screen.applyState();
		screen.voiceOffset = 0;
	}
}
