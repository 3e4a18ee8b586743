package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 看图页返回
 */
class FeedbackPictureBackClickListener implements View.OnClickListener {

	private final CellFeedbackPictureViewPager pager;

	FeedbackPictureBackClickListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		pager.finish();
	}
}
