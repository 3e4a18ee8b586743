package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The left button 文字 (shown while the photo has no words, and on a text note): writes words to the photo, or edits the
 * text note's words.
 */
class TextButtonClickListener implements View.OnClickListener {

	private final NoteSample sample;

	TextButtonClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		if (sample.photo != null && sample.photo.hasNote()) {
			sample.photo.beginTextEdit();
		} else if (sample.text != null && sample.text.hasNoteInfo()) {
			sample.text.startEditing();
		}
	}
}
