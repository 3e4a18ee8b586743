package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;

/**
 * The picker's title-bar cancel: nothing is handed back and the picker closes.
 */
final class CancelClickListener implements View.OnClickListener {

	private final CellMoodAddPhoto page;

	CancelClickListener(CellMoodAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		MoodPhotoHolder.setPhotoPaths(null);
		page.finish();
	}
}
