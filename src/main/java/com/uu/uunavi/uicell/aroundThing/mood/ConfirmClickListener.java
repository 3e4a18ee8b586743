package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;

import java.util.ArrayList;

/**
 * The picker's "确定(n/9)": the chosen photos go to the publish page (which reads them from
 * MoodPhotoHolder when it comes back) and the picker closes.
 */
final class ConfirmClickListener implements View.OnClickListener {

	private final CellMoodAddPhoto page;

	ConfirmClickListener(CellMoodAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		MoodPhotoHolder.setSharedPictures(new ArrayList(page.selectedPaths));
		MoodPhotoHolder.setPhotoPaths(null);
		page.finish();
	}
}
