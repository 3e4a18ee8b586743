package com.uu.uunavi.uicell.sns.actor;

import android.widget.Toast;

/**
 * Moment picture viewer: the picture can't be saved because there is no SD card.
 */
class ToastRunnable implements Runnable {

	private final SnsSourcePictureLook activity;

	ToastRunnable(SnsSourcePictureLook activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "SD卡不可用，无法保存图片", Toast.LENGTH_SHORT).show();
	}
}
