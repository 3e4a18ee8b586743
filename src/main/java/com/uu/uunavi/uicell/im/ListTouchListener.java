package com.uu.uunavi.uicell.im;

/**
 * 按下找人页的空白处时收起键盘（同结果列表）
 */
class ListTouchListener extends SearchTouchListener {

	ListTouchListener(CellIMSearchResult activity) {
		super(activity);
	}
}
