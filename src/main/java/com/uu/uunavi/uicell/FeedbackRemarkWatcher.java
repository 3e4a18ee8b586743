package com.uu.uunavi.uicell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 评价文字变化：显示还能输入几个字（最多100），只有空格时不能保存
 */
class FeedbackRemarkWatcher implements TextWatcher {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackRemarkWatcher(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int left = 100 - s.length();
		screen.wordCountText.setText(String.valueOf(left));
		screen.countLayout.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		screen.saveButton.setEnabled(s.toString().trim().length() > 0);
	}
}
