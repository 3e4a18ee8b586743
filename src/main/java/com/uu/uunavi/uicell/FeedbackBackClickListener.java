package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 照片评价页的取消：不发送，回到反馈页
 */
class FeedbackBackClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackBackClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.finish();
	}
}
