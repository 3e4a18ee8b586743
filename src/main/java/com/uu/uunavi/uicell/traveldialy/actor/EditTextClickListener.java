package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * Tapping the photo's text box: the edit bar's icon goes back to its normal image.
 */
class EditTextClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	EditTextClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		photo.photoIconStatus = photo.photoIconIdle;
		photo.editIcon.setImageResource(2130837932);
	}
}
