package com.uu.uunavi.uicell.balloon;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The balloon's words: at most 140 characters (more are cut off); the send button follows them.
 */
class PublishTextWatcher extends AfterTextWatcher {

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
}
