package com.uu.lib.uiactor;

/**
 * 停车场快捷检索：按按钮上记的名称与关键字在检索中心周边检索（同 PhotoClickListener）
 */
class PhotoTouchListener extends PhotoClickListener {

	PhotoTouchListener(SearchNameActor actor) {
		super(actor);
	}
}
