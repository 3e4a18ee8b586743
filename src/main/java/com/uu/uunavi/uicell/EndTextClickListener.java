/*
 * Opens the place picker with type 2, the end-point slot, for this route edit page.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 点终点：去选点页面选终点
 */
class EndTextClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	EndTextClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, (byte) 2);
	}
}
