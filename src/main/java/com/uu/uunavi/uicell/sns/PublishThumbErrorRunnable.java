/*
 * Reports a thumbnail failure: it closes the shared progress dialog and shows the image upload
 * error toast.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 发动态时图片缩略图存不下：关掉进度框，告诉用户，不发表
 */
class PublishThumbErrorRunnable implements Runnable {

	private final CellSnsPublish activity;

	PublishThumbErrorRunnable(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.closeDialog();
		UIActivity.showToast(R.string.image_uploaderror);
	}
}
