/*
 * Toggles the map screen's bottom panel: a visible panel becomes GONE, and a GONE or INVISIBLE one
 * becomes VISIBLE.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地图上的底栏开关：收起时展开底栏，展开时收起
 */
final class MapBottomClickListener implements View.OnClickListener {

	private final CellFU1 activity;

	MapBottomClickListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE counts as hidden here.
		if (activity.bottomPanel.getVisibility() == View.VISIBLE) {
			activity.bottomPanel.setVisibility(View.GONE);
		} else {
			activity.bottomPanel.setVisibility(View.VISIBLE);
		}
	}
}
