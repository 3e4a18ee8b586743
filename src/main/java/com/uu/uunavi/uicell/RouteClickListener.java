/*
 * Hides all panels of the drive guidance page, then calls fitStopsInView to frame the stops on the
 * map.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 导航中的沿途点结果：把所有沿途点一起显示在地图上
 */
final class RouteClickListener implements View.OnClickListener {

	private final CellRouteDriveRouteGuide activity;

	RouteClickListener(CellRouteDriveRouteGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideAllPanels();
		activity.fitStopsInView();
	}
}
