package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;

/**
 * The mood photo editor's done button: the photos go back to the publish page (which reads them
 * from MoodPhotoHolder when it comes back) and the editor closes.
 */
final class EditorDoneClickListener implements View.OnClickListener {

	private final CellMoodEditPhoto page;

	EditorDoneClickListener(CellMoodEditPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		MoodPhotoHolder.setSharedPictures(page.photoPaths);
		page.finish();
	}
}
