package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The extra button: saves the photo to the phone's photos and says how it went.
 */
class SavePhotoClickListener implements View.OnClickListener {

	private final NoteSample sample;

	SavePhotoClickListener(NoteSample sample) {
		this.sample = sample;
	}

	@Override
	public void onClick(View v) {
		if (sample.photo != null && sample.photo.hasNote()) {
			sample.photo.showSaveResult();
		}
	}
}
