/*
 * Empties the remark input only. remarkCache is not touched, so a text remark that was already
 * saved is kept.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 清空输入的评价文字
 */
class FeedbackClearClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackClearClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.remarkEdit.setText("");
	}
}
