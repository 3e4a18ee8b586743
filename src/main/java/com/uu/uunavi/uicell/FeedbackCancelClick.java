package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 反馈照片页的取消：不用这张照片，关闭页面
 */
class FeedbackCancelClick extends FinishActivityClickListener {

	FeedbackCancelClick(CellFeedbackPicture activity) {
		super(activity);
	}
}
