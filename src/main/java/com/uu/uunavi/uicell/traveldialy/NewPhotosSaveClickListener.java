/*
 * photoLocked stops double taps. It is set on the UI thread before the worker starts and cleared
 * by that worker after savePhoto returns.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 保存：在工作线程里把照片和配上的语音或文字存成一条记录（只存一次）
 */
class NewPhotosSaveClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosSaveClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.photoLocked) {
			return;
		}
		activity.photoLocked = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.savePhoto(activity.photoPath);
				activity.photoLocked = false;
			}
		}).start();
	}
}
