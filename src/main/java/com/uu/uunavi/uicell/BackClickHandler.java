package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 周边检索结果列表的返回按钮
 */
class BackClickHandler extends FinishActivityClickListener {

	BackClickHandler(CellSearchArroundResult activity) {
		super(activity);
	}
}
