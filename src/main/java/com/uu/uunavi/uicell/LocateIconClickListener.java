/*
 * Resets the route start to the current position by clearing the stored start and rebuilding the
 * endpoints.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.RouteHistory;

/**
 * 起点旁的定位图标：起点换回当前位置
 */
class LocateIconClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	LocateIconClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		// Cleared first, so initEndpoints reads an empty start.
		RouteHistory.setStart(null);
		edit.initEndpoints();
	}
}
