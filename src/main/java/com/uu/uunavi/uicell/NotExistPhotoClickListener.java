/*
 * Dispatches by view id: the photo view opens the full-size viewer, and any other view bound to
 * this listener opens the camera-or-album chooser.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 地点不存在页的照片：照片一行问拍照还是从相册选，照片本身看大图
 */
class NotExistPhotoClickListener implements View.OnClickListener {

	private final CellPlaceNotExist activity;

	NotExistPhotoClickListener(CellPlaceNotExist activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.uu.uunavi.R.id.photo) {
			Intent intent = new Intent(activity, CellPlacePhotoLook.class);
			intent.putExtra("photoFilePath", activity.photoPath);
			activity.startActivity(intent);
			return;
		}
		// The helper is kept on the activity; only the camera item calls takePhoto, while the
		// album item is launched by PhotoPickerDialog itself.
		activity.helper = new PhotoPickerDialog(activity, new Runnable() {
			@Override
			public void run() {
				activity.takePhoto();
			}
		});
		activity.helper.show();
	}
}
