/*
 * Resolves the point to report and hands it to the page's openPoiDetail. It uses the item held by
 * IMLocationHolder when one was picked, otherwise a new item built from the map center.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.map.actor.ActorItem;
import com.uu.uunavi.uicommon.IMLocationHolder;

/**
 * 反馈选位置页的完成：带回地图上选中的点；还没选点时带回地图中心
 */
class ChooseLocationConfirmClickListener implements View.OnClickListener {

	private final CellFeedbackChooseLocation activity;

	ChooseLocationConfirmClickListener(CellFeedbackChooseLocation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActorItem picked = IMLocationHolder.getCurrent();
		if (picked == null) {
			GeoPoint center = activity.getMapCenter();
			// With no picked point and no map center there is nothing to send, so the tap does
			// nothing.
			if (center == null) {
				return;
			}
			picked = new ActorItem();
			picked.setLongitude(center.getLongitude());
			picked.setLatitude(center.getLatitude());
			// The fallback item gets a fixed display name, since a bare map center carries no
			// place name.
			picked.setName("\u5730\u56fe\u4e0a\u7684\u4f4d\u7f6e");
		}
		activity.openPoiDetail(picked);
	}
}
