/*
 * Switches the home page to its MODE_AROUND panel through setModeVisibility.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 首页底栏的周边格：打开周边新鲜事面板
 */
final class AroundTabClickListener implements View.OnClickListener {

	private final CellFU1 activity;

	AroundTabClickListener(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setModeVisibility(CellFU1.MODE_AROUND);
	}
}
