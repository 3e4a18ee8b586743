/*
 * Shows a two-item list dialog; the caller supplies the camera action as a Runnable, while the
 * album item is launched here with startActivityForResult.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 报错、新增地点页加照片：问拍照还是从相册选；拍照交给页面自己的拍照方法，相册的结果回到 PHOTO_PICKED_WITH_DATA
 */
class PhotoPickerDialog {

	private final Activity activity;

	private final Runnable takePhoto;

	PhotoPickerDialog(Activity activity, Runnable takePhoto) {
		this.activity = activity;
		this.takePhoto = takePhoto;
	}

	void show() {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped item's index: 0 runs the camera action, any other
						// index opens the content picker.
						if (which == 0) {
							takePhoto.run();
						} else {
							Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
							pick.setType("image/*");
							// The request code is the enum ordinal, so the page's result handler
							// must compare against that same ordinal.
							activity.startActivityForResult(pick, RequestCode.PHOTO_PICKED_WITH_DATA.ordinal());
						}
					}
				}).show();
	}
}
