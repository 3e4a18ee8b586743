/*
 * A Runnable that only shows a toast saying there is no storage card, so the picture cannot be
 * saved.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 没有存储卡，图片存不了
 */
class StorageUnmountedRunnable implements Runnable {

	private final CellFeedbackPictureViewPager pager;

	StorageUnmountedRunnable(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		UIActivity.showToast("没有存储卡，无法保存图片");
	}
}
