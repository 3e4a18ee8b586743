/*
 * Shows a toast with the saved file's path appended to the message, e.g. a file at /x/a.jpg yields
 * the message followed by /x/a.jpg.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicommon.UIActivity;

import java.io.File;

/**
 * 图片已存到相册：提示存放的位置
 */
class PictureSavedRunnable implements Runnable {

	private final CellFeedbackPictureViewPager pager;

	private final File file;

	PictureSavedRunnable(CellFeedbackPictureViewPager pager, File file) {
		this.pager = pager;
		this.file = file;
	}

	@Override
	public void run() {
		UIActivity.showToast("图片已保存到" + file.getPath());
	}
}
