/*
 * Works the same two-tap way as FeedbackOptionOneClickListener, but reads and arms optionTwoState
 * and optionTwoIcon instead.
 */
package com.uu.uunavi.uicell;

/**
 * 评价层的删除按钮：第一下变成确认删除，再点一下删掉这条评价回到照片
 */
class FeedbackOptionTwoClickListener extends FeedbackOptionOneClickListener {

	FeedbackOptionTwoClickListener(CellFeedbackPictureWithRemark screen) {
		super(screen);
	}

	@Override
	int state() {
		return screen.optionTwoState;
	}

	@Override
	void confirm() {
		screen.optionTwoState = 2;
		screen.optionTwoIcon.setImageResource(2130837665);
	}
}
