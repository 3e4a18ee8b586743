/*
 * Toggles the extra panel under the input bar after removing focus from the text box and closing
 * the soft keyboard, then resets the list adapter.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * “+”按钮：收起输入法，展开或收起图片、拍照、位置的面板
 */
class MoreButtonClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	MoreButtonClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.dismissPopup();
		feedback.inputEditText.clearFocus();
		feedback.closeInputMethod();
		if (feedback.extraPanel.getVisibility() == View.VISIBLE) {
			feedback.extraPanel.setVisibility(View.GONE);
		} else {
			feedback.extraPanel.setVisibility(View.VISIBLE);
		}
		feedback.resetAdapter();
	}
}
