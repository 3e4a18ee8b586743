/*
 * Shows a toast asking the user to try again; run reads no input and changes no state on the
 * activity.
 */
package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 保存照片记录时图片没能存进随心记的图片目录：告诉用户，不建记录
 */
class NewPhotosImageSaveFailedRunnable implements Runnable {

	private final CellNoteNewPhotos activity;

	NewPhotosImageSaveFailedRunnable(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.showToast("图片存不下，请重试");
	}
}
