/*
 * Shows how many characters are left out of 100 and shows the counter only while there is text.
 * Saving is enabled only when the text has a character other than a space.
 */
package com.uu.uunavi.uicell;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 评价文字变化：显示还能输入几个字（最多100），只有空格时不能保存
 */
class FeedbackRemarkWatcher extends AfterTextWatcher {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackRemarkWatcher(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: 37 characters shows 63.
		int left = 100 - s.length();
		screen.wordCountText.setText(String.valueOf(left));
		screen.countLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		screen.saveButton.setEnabled(s.toString().trim().length() > 0);
	}
}
