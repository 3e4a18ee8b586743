package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * Tapping the photo around its panels: every pressed icon goes back to its normal image, and the tap goes on to the
 * photo (the card shows or hides its bars).
 */
class PhotoAreaClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	PhotoAreaClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.photoIconStatus = photo.photoIconIdle;
		photo.audioIconStatus = photo.audioIconIdle;
		photo.textIconStatus = photo.textIconIdle;
		photo.editIcon.setImageResource(2130837932);
		photo.deleteIcon.setImageResource(2130837932);
		photo.textIcon.setImageResource(2130837932);
		photo.performClick();
	}
}
