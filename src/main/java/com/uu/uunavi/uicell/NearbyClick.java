/*
 * Opens the nearby-search screen centred on a place. The click handler builds the centre from the
 * current POI's latitude and longitude. The shared static helper stores the centre and the hint
 * flag, unwinds any open nearby screen, and starts a new one with the place name.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.SearchCenterCache;
import com.uu.uunavi.uicommon.ShowHintFlag;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点详情页的“周边”：以这个地点为中心打开周边检索页（已打开的先关掉）
 */
final class NearbyClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	NearbyClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		openNearby(activity);
	}

	/**
	 * Takes the centre and the name from the detail page's current POI.
	 */
	static void openNearby(CellPoiDetail activity) {
		openNearby(activity, new GeoPoint(activity.currentPoi.getLatitude(), activity.currentPoi.getLongitude()),
				activity.currentPoi.getName());
	}

	/** 以一个地点为中心打开周边检索页（地点详情页与公交站详情页的周边） */
	static void openNearby(Activity activity, GeoPoint center, String name) {
		// The centre and hint flag go into shared holders rather than the intent; only the name
		// travels, as the address extra.
		SearchCenterCache.set(center);
		ShowHintFlag.set(true);
		// If a nearby screen is already open, the stack is unwound to before it, and the new one
		// then starts in its place.
		if (UIActivity.IsActivityOpened(CellSearchArround.class)) {
			UIActivity.ExitToActivityBefore(CellSearchArround.class);
		}
		Intent intent = new Intent(activity, CellSearchArround.class);
		intent.putExtra("address", name);
		activity.startActivity(intent);
	}
}
