/*
 * Tapping the words shown on a photo puts the photo into text editing through beginTextEdit.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * Tapping the photo's words: edits them.
 */
class TextPanelClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	TextPanelClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.beginTextEdit();
	}
}
