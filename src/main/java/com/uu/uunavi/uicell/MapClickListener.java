/*
 * Returns from a chosen along-route result to guidance by showing the guidance panels, then
 * resuming the route view.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 导航中的沿途点结果：回到导航画面
 */
final class MapClickListener implements View.OnClickListener {

	private final CellRouteDriveRouteGuide activity;

	MapClickListener(CellRouteDriveRouteGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showGuidePanels();
		activity.resumeRouteView();
	}
}
