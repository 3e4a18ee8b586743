/*
 * Shows the im_photo_save_nosdcard toast, using the chat photo page as its context.
 */
package com.uu.uunavi.uicell.im;

import android.widget.Toast;

import com.uu.uunavi.R;

/**
 * 没有存储卡，图片存不了（界面线程）
 */
class SaveFailedNotifier implements Runnable {

	private final CellIMChatPhotoLook activity;

	SaveFailedNotifier(CellIMChatPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.im_photo_save_nosdcard, Toast.LENGTH_SHORT).show();
	}
}
