package com.uu.uunavi.uicell.aroundThing.mood;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the mood within its length (longer text is cut) and lets the send button follow whether
 * there is something to send.
 */
final class MoodPublishTextWatcher implements TextWatcher {

	private final CellMoodPublish page;

	MoodPublishTextWatcher(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > page.maxTextLength) {
			s.delete(page.maxTextLength, s.length());
		}
		page.updateSendButton();
	}
}
