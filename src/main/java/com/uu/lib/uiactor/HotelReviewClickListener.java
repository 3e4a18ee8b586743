package com.uu.lib.uiactor;

/**
 * 酒店气泡的评论区域：到酒店的详情里看评论（同 HotelDetailClickListener）
 */
class HotelReviewClickListener extends HotelDetailClickListener {

	HotelReviewClickListener(PaopaoActor actor) {
		super(actor);
	}
}
