package com.uu.lib.uiactor;

/**
 * 房间气泡的“预订”：到酒店的详情里预订（同 RoomDetailClickListener）
 */
class RoomBookClickListener extends RoomDetailClickListener {

	RoomBookClickListener(PaopaoActor actor) {
		super(actor);
	}
}
