/*
 * Applies a reverse-lookup result to the route editor's start field on the UI thread, and ignores
 * failed or null results and empty lists.
 */
package com.uu.uunavi.uicell;

import java.util.List;

import com.solvevel.android.search.beans.PoiInfo;
import com.solvevel.android.search.beans.PoiResult;
import com.uu.engine.search.SearchStatus;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicommon.RouteHistory;

/**
 * 当前位置的地址取回后（界面线程）：起点还是当前位置时，显示为取回的第一个地点的名称
 */
class PickupResultRunnable implements Runnable {

	private final CellRouteEdit edit;

	private final SearchStatus status;

	private final PoiResult result;

	PickupResultRunnable(CellRouteEdit edit, SearchStatus status, PoiResult result) {
		this.edit = edit;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		if (status == null || !status.isSuccess() || result == null) {
			return;
		}
		List<PoiInfo> pois = result.asNormalResult().getPoiInfoList();
		PlaceInfo start = RouteHistory.getStart();
		if (pois.isEmpty() || start == null) {
			return;
		}
		// Only the first POI is used; its name becomes both the start's address and the part in
		// parentheses, e.g. start "My location" with POI "Park" shows "My location(Park)".
		start.setAddress(pois.get(0).getName());
		edit.startText.setText(start.getName() + "(" + pois.get(0).getName() + ")");
	}
}
