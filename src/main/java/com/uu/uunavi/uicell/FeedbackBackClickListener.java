package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 照片评价页的取消：不发送，回到反馈页
 */
class FeedbackBackClickListener extends FinishActivityClickListener {

	FeedbackBackClickListener(CellFeedbackPictureWithRemark activity) {
		super(activity);
	}
}
