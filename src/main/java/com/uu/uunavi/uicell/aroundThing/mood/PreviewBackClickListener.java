package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;

import java.util.List;

/**
 * The mood photo preview's back button: as the back key, the choice goes back to the picker
 * (through MoodPhotoHolder) and the preview closes.
 */
final class PreviewBackClickListener implements View.OnClickListener {

	private final CellMoodPreviewPhoto page;

	PreviewBackClickListener(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		MoodPhotoHolder.setPhotoPaths(page.photoUrls);
		MoodPhotoHolder.setSelectedIndexes((List) null);
		MoodPhotoHolder.setSelectedPaths(page.selectedPaths);
		page.finish();
	}
}
