package com.uu.uunavi.uicell.aroundThing.mood;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * Keeps the mood within its length (longer text is cut) and lets the send button follow whether
 * there is something to send.
 */
final class MoodPublishTextWatcher extends AfterTextWatcher {

	private final CellMoodPublish page;

	MoodPublishTextWatcher(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > page.maxTextLength) {
			s.delete(page.maxTextLength, s.length());
		}
		page.updateSendButton();
	}
}
