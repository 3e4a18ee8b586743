/*
 * A tap on the remark input keeps the screen in text entry, state 102, and applies it again.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 点评价输入框：留在文字输入
 */
class FeedbackRemarkClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackRemarkClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.state = 102;
		screen.applyState();
	}
}
