/*
 * Posted to the UI thread after a save. It shows a toast built from the im_photo_saved string,
 * with the saved file's path as its argument.
 */
package com.uu.uunavi.uicell.im;

import android.widget.Toast;

import com.uu.uunavi.R;

import java.io.File;

/**
 * 图片存进相册了（界面线程）：说存在哪里
 */
class PhotoSavedNotifier implements Runnable {

	private final CellIMChatPhotoLook activity;

	private final File file;

	PhotoSavedNotifier(CellIMChatPhotoLook activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		Toast.makeText(activity, activity.getString(R.string.im_photo_saved, file.getPath()), Toast.LENGTH_SHORT).show();
	}
}
