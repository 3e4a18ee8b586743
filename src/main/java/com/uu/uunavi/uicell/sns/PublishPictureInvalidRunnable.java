package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 发动态时有图片读不出（文件已坏或不存在）：关掉进度框，告诉用户，不发表
 */
class PublishPictureInvalidRunnable implements Runnable {

	private final CellSnsPublish activity;

	PublishPictureInvalidRunnable(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.closeDialog();
		UIActivity.showToast(R.string.image_format_wrong);
	}
}
