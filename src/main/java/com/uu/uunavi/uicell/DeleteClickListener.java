/*
 * Clears cached results, hides the popup and overlays, then redraws the map and restores the
 * guidance view.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 清掉沿途点结果：去掉气泡与标注，回到导航画面
 */
final class DeleteClickListener implements View.OnClickListener {

	private final CellRouteDriveRouteGuide activity;

	DeleteClickListener(CellRouteDriveRouteGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.actorCache.clear();
		activity.popupView.setVisibility(View.GONE);
		activity.clearOverlays();
		// The render is requested after the overlays are cleared, so the map redraws without them.
		activity.requestMapRender();
		activity.showGuidePanels();
		activity.resumeRouteView();
	}
}
