/*
 * Starts contact selection in SEND_POI_FROM_MAP mode, forwarding the message and the location
 * extras this page was opened with.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * “新聊天”：到选联系人的页面，选了人再发送这个位置
 */
class SendPoiNewChatClickListener implements View.OnClickListener {

	private final CellIMSendPoi activity;

	SendPoiNewChatClickListener(CellIMSendPoi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent source = activity.getIntent();
		Intent intent = new Intent(activity, CellIMChatSelectLinkman.class);
		intent.setAction("SEND_POI_FROM_MAP");
		intent.putExtra("message", activity.message);
		// Coordinates are copied as ints from the incoming intent, and a missing one becomes 0. A
		// missing address or name is passed on as null.
		intent.putExtra("locationLon", source.getIntExtra("locationLon", 0));
		intent.putExtra("locationLat", source.getIntExtra("locationLat", 0));
		intent.putExtra("locationAddress", source.getStringExtra("locationAddress"));
		intent.putExtra("locationName", source.getStringExtra("locationName"));
		activity.startActivity(intent);
	}
}
