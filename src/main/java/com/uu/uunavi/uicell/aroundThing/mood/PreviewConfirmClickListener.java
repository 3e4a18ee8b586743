package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

/**
 * The mood photo preview's "确定(n/9)": the chosen photos go to the publish page (which reads them
 * from MoodPhotoHolder); the preview and the picker under it close.
 */
final class PreviewConfirmClickListener implements View.OnClickListener {

	private final CellMoodPreviewPhoto page;

	PreviewConfirmClickListener(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		MoodPhotoHolder.setSharedPictures(new ArrayList(page.selectedPaths));
		MoodPhotoHolder.setPhotoPaths(null);
		if (UIActivity.IsActivityOpened(CellMoodPublish.class)) {
			UIActivity.ExitToActivity(CellMoodPublish.class);
		} else {
			page.startActivity(new Intent(page, CellMoodPublish.class));
			page.finish();
		}
	}
}
