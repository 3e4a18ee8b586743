package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The left button (shown while the photo has no words): writes words to the photo.
 */
class RoomBookClickListener implements View.OnClickListener {

	private final NoteSample sample;

	RoomBookClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		if (sample.photo != null && sample.photo.hasNote()) {
			sample.photo.beginTextEdit();
		}
	}
}
