/*
 * Only shows a toast, worded apart from the decode-error case, so an unreadable picture can be
 * told apart from a failed scaling.
 */
package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 保存照片记录时拍下的图片读不出：告诉用户，不建记录
 */
class NewPhotosDecodeFailedRunnable implements Runnable {

	private final CellNoteNewPhotos activity;

	NewPhotosDecodeFailedRunnable(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.showToast("图片读不出，不能保存");
	}
}
