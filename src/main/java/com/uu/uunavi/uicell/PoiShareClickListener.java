/*
 * Builds plain text from the point's name, address and phone, one per line, and offers it through
 * the system share chooser titled with the name.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 选点详情页的分享：点的名称、地址与电话作为文字分享
 */
final class PoiShareClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiShareClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringBuilder text = new StringBuilder(activity.poiInfo.getName() == null ? "" : activity.poiInfo.getName());
		// Empty parts are skipped along with their line break, e.g. name "A" with no address and
		// phone "123" shares "A\n123".
		if (activity.poiInfo.getAddress() != null && !"".equals(activity.poiInfo.getAddress())) {
			text.append("\n").append(activity.poiInfo.getAddress());
		}
		if (activity.poiInfo.getPhone() != null && !"".equals(activity.poiInfo.getPhone())) {
			text.append("\n").append(activity.poiInfo.getPhone());
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(intent, activity.poiInfo.getName()));
	}
}
