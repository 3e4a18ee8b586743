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
		// 2: photoIconPressed; the words go back to shown (104) or none (100)
		photo.photoIconStatus = 2;
		photo.textState = photo.textStatus == 1 || photo.textStatus == 2 ? 104 : 100;
		photo.startRecording();
	}
}
