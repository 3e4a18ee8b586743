/*
 * Copies the current place's name, address, phone and coordinates into extras for the mark point
 * edit page, flagged with isFromPoiDetail.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 地点详情页的收藏：带着地点的名称、地址、电话与位置打开标记点编辑页，在那里存为标记点
 */
final class FavoriteClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	FavoriteClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// currentPoi must be set before this click, since every extra is read from it.
		Intent intent = new Intent(activity, CellCollectionMarkPointEdit.class);
		intent.putExtra("isFromPoiDetail", true);
		intent.putExtra("name", activity.currentPoi.getName());
		intent.putExtra("addrName", activity.currentPoi.getAddress());
		intent.putExtra("tele", activity.currentPoi.getPhone());
		intent.putExtra("lat", activity.currentPoi.getLatitude());
		intent.putExtra("lon", activity.currentPoi.getLongitude());
		// "time" is the moment of the click, in epoch milliseconds.
		intent.putExtra("time", System.currentTimeMillis());
		activity.startActivity(intent);
	}
}
