/*
 * Each tap starts a new background thread that runs saveBigPicture for the current page. Only an
 * IOException is reported, through a toast.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

import java.io.IOException;

/**
 * 保存按钮：在后台把当前的大图复制到相册
 */
class FeedbackPictureSaveClickListener implements View.OnClickListener {

	private final CellFeedbackPictureViewPager pager;

	FeedbackPictureSaveClickListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		new Thread() {
			@Override
			public void run() {
				try {
					CellFeedbackPictureViewPager.saveBigPicture(pager);
				} catch (IOException e) {
					e.printStackTrace();
					// The toast is posted with runOnUiThread because Android views must be touched
					// from the UI thread.
					pager.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UIActivity.showToast("图片保存失败");
						}
					});
				}
			}
		}.start();
	}
}
