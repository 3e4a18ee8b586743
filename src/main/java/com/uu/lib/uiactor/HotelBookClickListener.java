package com.uu.lib.uiactor;

/**
 * 酒店气泡的“预订”：到酒店的详情里预订（同 HotelDetailClickListener）
 */
class HotelBookClickListener extends HotelDetailClickListener {

	HotelBookClickListener(PaopaoActor actor) {
		super(actor);
	}
}
