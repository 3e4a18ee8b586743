/*
 * Reports a picture failure: it closes the shared progress dialog and shows the image format error
 * toast.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 发动态时图片读取或压缩出错：关掉进度框，告诉用户，不发表
 */
class PublishPictureErrorRunnable implements Runnable {

	private final CellSnsPublish activity;

	PublishPictureErrorRunnable(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.closeDialog();
		UIActivity.showToast(R.string.image_format_wrong);
	}
}
