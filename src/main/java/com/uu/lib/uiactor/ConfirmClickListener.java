package com.uu.lib.uiactor;

/**
 * 笔记气泡的“确定”：看该地点的详情（同 DetailClickListener）
 */
class ConfirmClickListener extends DetailClickListener {

	ConfirmClickListener(PaopaoActor actor) {
		super(actor);
	}
}
