/*
 * Returns the place picked on the map to the caller. If IMLocationHolder holds a pick, it sets
 * RESULT_OK with the pick's longitude, latitude and name and closes the page.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.uicommon.IMLocationHolder;

/**
 * 查看地图选位置页的“名称”一行：把地图上点中的地点（名称和位置）带回；还没点中地点时不动
 */
class NameClickListener implements View.OnClickListener {

	private final CellPlaceSelectView activity;

	NameClickListener(CellPlaceSelectView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActorItem picked = IMLocationHolder.getCurrent();
		if (picked == null) {
			// With no pick the page stays open and no result is set.
			return;
		}
		Intent intent = new Intent();
		// Uses the same locationLon, locationLat and locationName keys as the feedback location
		// intent.
		intent.putExtra("locationLon", picked.getLongitude());
		intent.putExtra("locationLat", picked.getLatitude());
		intent.putExtra("locationName", picked.getName());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
