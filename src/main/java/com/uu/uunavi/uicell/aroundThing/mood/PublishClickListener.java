package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The title button on someone else's moods: opens the mood publish page at the current location.
 */
final class PublishClickListener implements View.OnClickListener {

	private final CellMoodMyPublishPage page;

	PublishClickListener(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		GeoPoint location = UIActivity.getLocationPoint();
		Intent intent = new Intent(page, CellMoodPublish.class);
		intent.putExtra("latitude", location.getLatitude());
		intent.putExtra("longitude", location.getLongitude());
		page.startActivity(intent);
	}
}
