/*
 * Map overlay tap handler. It forwards the tapped marker's index to the activity's postFlagUpdate,
 * passing false as the second argument.
 */
package com.uu.uunavi.uicell;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 周边检索结果地图：点中一个结果标注，选中它，气泡列表翻到它的气泡
 */
class ArroundOverlayListener extends OverlayEventListener {

	private final CellSearchArroundResultMap activity;

	ArroundOverlayListener(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		activity.postFlagUpdate(item.getIndex(), false);
		return true;
	}
}
