package com.uu.uunavi.uicell.traveldialy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The text note's editor: shows how many of the 140 characters are left and the clear toolbar
 * while there is text; blank text can't be saved.
 */
class NoteTextWatcher implements TextWatcher {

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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
