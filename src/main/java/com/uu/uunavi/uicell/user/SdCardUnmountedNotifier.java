/*
 * Shows a short toast saying that the picture cannot be saved because there is no SD card.
 */
package com.uu.uunavi.uicell.user;

import android.widget.Toast;

/**
 * 保存图片时没有SD卡：提示
 */
class SdCardUnmountedNotifier implements Runnable {

	private final CellUserDetailPhotoLook activity;

	SdCardUnmountedNotifier(CellUserDetailPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "没有SD卡，无法保存图片", Toast.LENGTH_SHORT).show();
	}
}
