package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The edit bar's microphone: leaves the words as they were and records a voice for the photo instead.
 */
class EditIconClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	EditIconClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.photoIconStatus = photo.photoIconPressed;
		photo.textState = photo.textStatus == photo.textStatusSet || photo.textStatus == photo.textStatusEdited ? photo.textDoneState : photo.idleState;
		photo.startRecording();
	}
}
