/*
 * Inserts clipboard text into the feedback input at the cursor, moves the cursor to the end, and
 * closes the popup in every case.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 长按输入框弹出的粘贴按钮：把剪贴板的文字插到光标处，关掉弹出框
 */
class PasteClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	PasteClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		if (feedback.clipboard != null && feedback.clipboard.hasText()) {
			// getSelectionStart returns -1 when there is no cursor, so it is clamped to 0 and the
			// text goes at the start.
			int position = Math.max(feedback.inputEditText.getSelectionStart(), 0);
			feedback.inputEditText.getText().insert(position, feedback.clipboard.getText());
			feedback.inputEditText.setSelection(feedback.inputEditText.getText().length());
		}
		feedback.dismissPopup();
	}
}
