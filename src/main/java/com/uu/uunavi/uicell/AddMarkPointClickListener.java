/*
 * Opens the mark-point editor with extras set. isFromPoiDetail is true, type is 1, time is the
 * current millisecond clock, and lon and lat come from the last known position. When no position
 * is stored, the lon and lat extras are left out.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.LastPositionStore;

/**
 * 收藏夹的“添加标记点”：在自车位置添加一个默认分组（类型 1）的标记点，打开标记点编辑页（添加方式）
 */
class AddMarkPointClickListener implements View.OnClickListener {

	private final CellCollectionViewPager activity;

	AddMarkPointClickListener(CellCollectionViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellCollectionMarkPointEdit.class);
		intent.putExtra("isFromPoiDetail", true);
		intent.putExtra("type", 1);
		intent.putExtra("time", System.currentTimeMillis());
		GeoPoint point = LastPositionStore.getMyLocation();
		if (point != null) {
			// The int casts drop any fractional part of the coordinates.
			intent.putExtra("lon", (int) point.getLongitude());
			intent.putExtra("lat", (int) point.getLatitude());
		}
		activity.startActivity(intent);
	}
}
