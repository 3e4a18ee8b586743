package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * Tapping the recording panel: the recording ends (RecordStateListener keeps it).
 */
class RecordLayoutClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	RecordLayoutClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.stopRecording();
	}
}
