/*
 * Forwards the location carried in this page's intent to the linkman picker, using action
 * SEND_POI_FROM_MAP, then closes this page.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 发到群的页面的标题按钮：改为选联系人来发送这个位置
 */
class PoiSendClickListener implements View.OnClickListener {

	private final CellIMSendGroupPoi activity;

	PoiSendClickListener(CellIMSendGroupPoi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent source = activity.getIntent();
		Intent intent = new Intent(activity, CellIMChatSelectLinkman.class);
		intent.setAction("SEND_POI_FROM_MAP");
		// Coordinates are ints and default to 0 when the incoming intent lacks them. Address and
		// name are passed on as they are, null included.
		intent.putExtra("locationLon", source.getIntExtra("locationLon", 0));
		intent.putExtra("locationLat", source.getIntExtra("locationLat", 0));
		intent.putExtra("locationAddress", source.getStringExtra("locationAddress"));
		intent.putExtra("locationName", source.getStringExtra("locationName"));
		activity.startActivity(intent);
		// Finishing here means backing out of the picker does not return to this page.
		activity.finish();
	}
}
