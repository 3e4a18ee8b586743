package com.uu.uunavi.uicell.traveldialy;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * The text note's editor: shows how many of the 140 characters are left and the clear toolbar
 * while there is text; blank text can't be saved.
 */
class NoteTextWatcher extends AfterTextWatcher {

	private static final int MAX_LENGTH = 140;

	private final CellNoteText activity;

	NoteTextWatcher(CellNoteText activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.countText.setText(String.valueOf(MAX_LENGTH - s.length()));
		activity.toolbar.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		activity.saveButton.setEnabled(s.toString().trim().length() > 0 && s.length() <= MAX_LENGTH);
	}
}
