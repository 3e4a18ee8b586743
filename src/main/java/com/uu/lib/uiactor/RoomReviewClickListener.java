package com.uu.lib.uiactor;

/**
 * 房间气泡的评论区域：到酒店的详情里看评论（同 RoomDetailClickListener）
 */
class RoomReviewClickListener extends RoomDetailClickListener {

	RoomReviewClickListener(PaopaoActor actor) {
		super(actor);
	}
}
