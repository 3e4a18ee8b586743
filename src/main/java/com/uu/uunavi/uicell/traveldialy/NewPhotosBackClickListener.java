package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * 拍照页标题栏的返回：不存记录，关闭本页
 */
class NewPhotosBackClickListener implements View.OnClickListener {

	private final CellNoteNewPhotos activity;

	NewPhotosBackClickListener(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
