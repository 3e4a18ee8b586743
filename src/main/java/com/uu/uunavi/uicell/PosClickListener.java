/*
 * Sends the current map center of CellPlaceSelectView back to its caller as RESULT_OK, with
 * locationLon and locationLat extras, and then closes the page.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;

/**
 * 查看地图选位置页的“位置”一行：把地图中心作为地点的位置带回（locationLon、locationLat）
 */
class PosClickListener implements View.OnClickListener {

	private final CellPlaceSelectView activity;

	PosClickListener(CellPlaceSelectView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GeoPoint center = activity.getMapCenter();
		// With no center yet, the click is ignored, and the page stays open with no result set.
		if (center == null) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("locationLon", center.getLongitude());
		intent.putExtra("locationLat", center.getLatitude());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
