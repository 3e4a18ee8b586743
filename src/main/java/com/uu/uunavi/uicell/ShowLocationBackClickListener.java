package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 反馈位置显示页的返回
 */
class ShowLocationBackClickListener extends FinishActivityClickListener {

	ShowLocationBackClickListener(CellFeedbackShowLocation activity) {
		super(activity);
	}
}
