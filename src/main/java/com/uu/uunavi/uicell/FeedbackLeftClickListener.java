/*
 * Switches to text entry, state 102, after refilling the input with the saved text remark.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * “文字评价”按钮：进入文字输入，带上已写的评价
 */
class FeedbackLeftClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackLeftClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		// remarkCache is null after a voice remark or a delete. The input then keeps whatever it
		// already holds.
		if (screen.remarkCache != null) {
			screen.remarkEdit.setText(screen.remarkCache);
			screen.remarkEdit.setSelection(screen.remarkCache.length());
		}
		screen.state = 102;
		screen.applyState();
	}
}
