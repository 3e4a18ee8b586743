package com.uu.lib.uiactor;

/**
 * 视图弹出的等待框被取消：停下搜索，可以再搜（同 SearchCancelListener）
 */
class DialogCancelListener extends SearchCancelListener {

	DialogCancelListener(SearchNameView view) {
		super(view);
	}
}
