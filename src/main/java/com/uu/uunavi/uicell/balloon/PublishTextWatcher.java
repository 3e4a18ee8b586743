package com.uu.uunavi.uicell.balloon;

import android.text.Editable;
import android.text.TextWatcher;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * The balloon's words: at most 140 characters (more are cut off); the send button follows them.
 */
class PublishTextWatcher implements TextWatcher {

	private static final int MAX_LENGTH = 140;

	private final CellBalloonPublish activity;

	PublishTextWatcher(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_LENGTH) {
			s.delete(MAX_LENGTH, s.length());
			UIActivity.showToast("最多" + MAX_LENGTH + "个字");
		}
		activity.updateSendButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
