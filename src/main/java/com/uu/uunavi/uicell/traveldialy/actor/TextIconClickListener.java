package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The words' delete icon: takes the words off the photo (stored at the next save).
 */
class TextIconClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	TextIconClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.textStatus = photo.textStatusCleared;
		photo.textState = photo.idleState;
		photo.noteText = null;
		photo.textView.setText("");
		photo.needUpdate = true;
		photo.updateViewStates();
	}
}
