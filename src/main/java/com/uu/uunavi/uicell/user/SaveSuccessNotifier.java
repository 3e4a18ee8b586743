/*
 * Shows a short toast naming the folder, file.getParent(), that a saved picture went into. Run it
 * on a thread with a Looper, as Toast requires.
 */
package com.uu.uunavi.uicell.user;

import android.widget.Toast;

import java.io.File;

/**
 * 图片已存进相册：提示存在哪里
 */
class SaveSuccessNotifier implements Runnable {

	private final CellUserDetailPhotoLook activity;
	private final File file;

	SaveSuccessNotifier(CellUserDetailPhotoLook activity, File file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "图片已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
	}
}
