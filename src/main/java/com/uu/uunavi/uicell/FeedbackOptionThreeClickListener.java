/*
 * Works the same two-tap way as FeedbackOptionOneClickListener, but reads and arms
 * optionThreeState and optionThreeIcon instead.
 */
package com.uu.uunavi.uicell;

/**
 * 评价层的删除按钮：第一下变成确认删除，再点一下删掉这条评价回到照片
 */
class FeedbackOptionThreeClickListener extends FeedbackOptionOneClickListener {

	FeedbackOptionThreeClickListener(CellFeedbackPictureWithRemark screen) {
		super(screen);
	}

	@Override
	int state() {
		return screen.optionThreeState;
	}

	@Override
	void confirm() {
		screen.optionThreeState = 2;
		screen.optionThreeIcon.setImageResource(2130837665);
	}
}
