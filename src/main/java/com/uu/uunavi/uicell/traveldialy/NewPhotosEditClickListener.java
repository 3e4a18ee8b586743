/*
 * Marks the page as typing and puts editIconState back to 1 with its idle image, undoing the state
 * 2 that the microphone tap sets.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 点输入框：正在输入，话筒图标回到平常的样子
 */
class NewPhotosEditClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosEditClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.inputing = true;
		activity.editIconState = 1;
		activity.editIcon.setImageResource(com.uu.uunavi.R.drawable.icon_record_out);
	}
}
