/*
 * Opens the dialer with the selected point's number as stored in a tel: URI, and does nothing when
 * the number is null or empty.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 选点详情页的拨号按钮：用拨号盘拨这个点的电话
 */
final class PoiPhoneClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiPhoneClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.poiInfo.getPhone();
		if (phone == null || "".equals(phone)) {
			return;
		}
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
