/*
 * First tab of the home page's bottom bar. It switches CellFU1 to MODE_MAP, the same as the back
 * button there.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 首页底栏第一格：回到地图
 */
final class BackToMapTabClickListener implements View.OnClickListener {

	private final CellFU1 activity;

	BackToMapTabClickListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setModeVisibility(CellFU1.MODE_MAP);
	}
}
