package com.uu.uunavi.uicell.aroundThing.mood;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * Places the mood being written: at the point the page was opened with, or, when none came (both
 * 0), at the current location. Runs on its own thread.
 */
final class MoodPublishLocationTask implements Runnable {

	private final CellMoodPublish page;
	private final GeoPoint point;

	MoodPublishLocationTask(CellMoodPublish page, GeoPoint point) {
		this.page = page;
		this.point = point;
	}

	@Override
	public void run() {
		GeoPoint where = point;
		if (where == null || (where.getLatitude() == 0 && where.getLongitude() == 0)) {
			where = UIActivity.getLocationPoint();
		}
		if (where != null) {
			page.latitude = where.getLatitude();
			page.longitude = where.getLongitude();
		}
	}
}
