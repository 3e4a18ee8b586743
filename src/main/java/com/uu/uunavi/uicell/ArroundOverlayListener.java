package com.uu.uunavi.uicell;

import com.uu.lib.overlay.MapOverlayItem;
import com.uu.lib.overlay.OverlayEventListener;

/**
 * 周边检索结果地图：点中一个结果标注，选中它并弹出它的气泡
 */
class ArroundOverlayListener extends OverlayEventListener {

	private final CellSearchArroundResultMap activity;

	ArroundOverlayListener(CellSearchArroundResultMap activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemTap(MapOverlayItem item) {
		activity.selectedIndex = item.getIndex();
		activity.showActorAt(item.getIndex());
		return true;
	}
}
