/*
 * Builds a plain-text share of the current place and hands it to the system chooser.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 地点详情页的“分享”：把地点的名称、地址与电话作为文字发给别的应用
 */
final class ShareClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	ShareClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null name becomes an empty first line. The address and phone are each appended on a
		// new line only when non-null and non-empty, so name "A", no address and phone "123" give
		// "A\n123".
		StringBuilder text = new StringBuilder(activity.currentPoi.getName() == null ? "" : activity.currentPoi.getName());
		if (activity.currentPoi.getAddress() != null && !"".equals(activity.currentPoi.getAddress())) {
			text.append("\n").append(activity.currentPoi.getAddress());
		}
		if (activity.currentPoi.getPhone() != null && !"".equals(activity.currentPoi.getPhone())) {
			text.append("\n").append(activity.currentPoi.getPhone());
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		// The chooser title is the place name.
		activity.startActivity(Intent.createChooser(intent, activity.currentPoi.getName()));
	}
}
