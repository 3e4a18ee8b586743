package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;

/**
 * The photo button opens the photo picker for the pictures still free
 * (at most 9 in all); the pictures it returns are added on resume.
 */
final class MoodPublishPhotoClickListener implements View.OnClickListener {

	private final CellMoodPublish page;

	MoodPublishPhotoClickListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		int count = page.pictures == null ? 0 : page.pictures.size();
		if (count >= 9) {
			return;
		}
		page.hideKeyboard();
		page.returnFromAddPhoto = true;
		MoodPhotoHolder.setSharedPictures(null);
		Intent intent = new Intent(page, CellMoodAddPhoto.class);
		intent.putExtra("totalCnt", 9 - count);
		page.startActivity(intent);
	}
}
