/*
 * Opens the dialer prefilled with the current POI's phone number, and does nothing when the number
 * is null or empty.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 地点详情页的拨号按钮：用拨号盘拨这个地点的电话
 */
final class PhoneClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	PhoneClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.currentPoi.getPhone();
		if (phone == null || "".equals(phone)) {
			return;
		}
		// ACTION_DIAL only fills in the number; the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
