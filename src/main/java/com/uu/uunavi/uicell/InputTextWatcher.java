/*
 * Watches the feedback input box and enables the send button only when the text has a
 * non-whitespace character.
 */
package com.uu.uunavi.uicell;

import android.text.Editable;
import android.text.TextWatcher;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 输入框文字变化：有字（不只是空格）时才能发送；到512字时提示已到上限
 */
class InputTextWatcher implements TextWatcher {

	private final CellFeedback feedback;

	InputTextWatcher(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		feedback.sendButton.setEnabled(s.toString().trim().length() > 0);
		// The test is equality, not >=, so the toast shows only when a change leaves exactly 512
		// characters, for example on typing the 512th.
		if (s.length() == 512) {
			UIActivity.showToast("已达到输入上限");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
