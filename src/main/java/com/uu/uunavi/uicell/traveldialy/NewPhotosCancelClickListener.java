package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 取消：不存这张照片，关闭本页
 */
class NewPhotosCancelClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosCancelClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
