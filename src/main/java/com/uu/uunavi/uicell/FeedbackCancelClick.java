package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈照片页的取消：不用这张照片，关闭页面
 */
class FeedbackCancelClick implements View.OnClickListener {
	final CellFeedbackPicture activity;

	FeedbackCancelClick(CellFeedbackPicture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
