/*
 * Starts the system camera to take a new portrait. It checks that external storage is mounted,
 * picks a timestamped file under DCIM/Camera, records that path in BackgroundHolder.cameraPath and
 * asks the camera to write the photo there.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.uu.uunavi.ui.SelectPictureDialog.RequestCode;

import java.io.File;

/**
 * 个人资料页的拍照按钮：拍一张照片换头像；照片的文件记在 BackgroundHolder.cameraPath，拍好后
 * （CAMERA_WITH_DATA）资料页从那里读出、修剪、上传
 */
class TakePhotoClickListener implements View.OnClickListener {

	private final CellUserDetailInfo activity;

	TakePhotoClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Toast.makeText(activity, "没有SD卡，无法拍照", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// The millisecond timestamp gives each shot its own file name.
		File file = new File(dir, "UU" + System.currentTimeMillis() + ".jpg");
		// Kept before launching because, when EXTRA_OUTPUT is set, the camera's result Intent may
		// carry no data. The path is read back from here.
		BackgroundHolder.cameraPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		try {
			// The request code is the ordinal of CAMERA_WITH_DATA. If no camera app handles the
			// intent, the exception is caught and a toast is shown.
			activity.startActivityForResult(intent, RequestCode.CAMERA_WITH_DATA.ordinal());
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
		}
	}
}
