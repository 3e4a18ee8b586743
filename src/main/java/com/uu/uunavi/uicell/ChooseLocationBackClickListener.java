package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 反馈选位置页的返回：不带结果关闭
 */
class ChooseLocationBackClickListener extends FinishActivityClickListener {

	ChooseLocationBackClickListener(CellFeedbackChooseLocation activity) {
		super(activity);
	}
}
