package com.uu.uunavi.uicell.traveldialy.actor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * The photo's text box: shows how many of the 100 characters are left; blank words can't be saved.
 */
class NoteTextWatcher extends AfterTextWatcher {

	private final NoteSamplePhoto photo;

	NoteTextWatcher(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void afterTextChanged(Editable s) {
		photo.counterText.setText(String.valueOf(100 - s.length()));
		boolean blank = s.toString().trim().length() == 0 || s.length() > 100;
		photo.saveButton.setEnabled(!blank);
		photo.saveButton.setTextColor(photo.getResources().getColor(blank ? 2131230726 : 2131230738));
	}
}
