/*
 * Opens the location display page for the location this page is about to send, passing its
 * longitude, latitude, address and POI name as extras.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 点标题：在地图上看要发送的位置
 */
class LocationClickListener implements View.OnClickListener {

	private final CellIMSendFriendNotLogin activity;

	LocationClickListener(CellIMSendFriendNotLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellIMShowLocation.class);
		intent.putExtra("locationLon", activity.longitude);
		intent.putExtra("locationLat", activity.latitude);
		intent.putExtra("locationAddress", activity.address);
		intent.putExtra("locationName", activity.poiName);
		activity.startActivity(intent);
	}
}
