/*
 * Only shows a toast. No field of the page is read or changed here, so the state the save left
 * behind stays as it is.
 */
package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 保存照片记录时读取或压缩图片时出错（如内存不够）：告诉用户，不建记录
 */
class NewPhotosDecodeErrorRunnable implements Runnable {

	private final CellNoteNewPhotos activity;

	NewPhotosDecodeErrorRunnable(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.showToast("图片处理出错，不能保存");
	}
}
