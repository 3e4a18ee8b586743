package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 看图页返回
 */
class FeedbackPictureBackClickListener extends FinishActivityClickListener {

	FeedbackPictureBackClickListener(CellFeedbackPictureViewPager activity) {
		super(activity);
	}
}
