/*
 * Handles taps in SelectPictureDialog. Position 0 opens a chooser for any image content. Position
 * 1 makes sure a config/camera folder exists under the app root, stores a timestamped .jpg path in
 * SelectPictureDialog.photoPath and asks a camera app to write the image there. Both start for a
 * result from the dialog's context, using RequestCode ordinals. After every tap the dialog is
 * dismissed. A missing handler app only prints its stack trace.
 */
package com.uu.uunavi.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * Dialog的ListView的条目选择事件
 * 
 * 
 */
class SelectPictureItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Set by the SelectPictureDialog constructor, and it must be set before any tap arrives.
	 */
	SelectPictureDialog dialog;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			Intent intent1;
			try {
				intent1 = new Intent();
				intent1.setType("image/*");
				intent1.setAction(Intent.ACTION_GET_CONTENT);
				Intent i = Intent.createChooser(intent1, "浏览相册");
				((Activity) dialog.context).startActivityForResult(i, SelectPictureDialog.RequestCode.PHOTO_PICKED_WITH_DATA.ordinal());
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
			}
			break;
		case 1:
			try {				
				String cameraPath = ExStorageFileConfig.appRootPath
						+ DenotationUtil.slash + "config"
						+ DenotationUtil.slash + "camera";
				File cameraDirFile = new File(cameraPath);

				// A plain file with the folder's name is deleted and the folder is created in its
				// place.
				if (!cameraDirFile.exists()) {
					cameraDirFile.mkdirs();
				} else {
					if (cameraDirFile.isFile()) {
						cameraDirFile.delete();
						cameraDirFile.mkdirs();
					}
				}

				// In this pattern "HH" is a 24-hour clock and "SSS" is milliseconds, so each shot
				// gets its own name.
				SimpleDateFormat timeStampFormat = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
				SelectPictureDialog.photoPath = cameraDirFile.getAbsolutePath() + "/"
						+ timeStampFormat.format(new Date()) + ".jpg";
				File cameraFile = new File(SelectPictureDialog.photoPath);
				// Removes any file already at that path, so the camera writes a new image rather
				// than leaving an old one in place.
				if (cameraFile.isFile()) {
					cameraFile.delete();
				}

				Uri uri = Uri.fromFile(cameraFile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera save the full image at photoPath instead of
				// returning it in the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				((Activity) dialog.context).startActivityForResult(intent, SelectPictureDialog.RequestCode.CAMERA_WITH_DATA.ordinal());
				
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
			}			
			break;

		default:
			break;
		}
		// Runs for every position, including unknown ones, after the chosen activity has been
		// started.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
