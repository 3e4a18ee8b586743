package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The right button (shown while the photo has no voice): records a voice for the photo.
 */
class RecordButtonClickListener implements View.OnClickListener {

	private final NoteSample sample;

	RecordButtonClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		if (sample.photo != null && sample.photo.hasNote()) {
			sample.photo.startRecording();
		}
	}
}
