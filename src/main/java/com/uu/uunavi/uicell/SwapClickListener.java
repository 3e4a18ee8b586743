/*
 * Clicking swaps the start and end points through the route edit page's swapEndpoints.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 交换起点和终点
 */
class SwapClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	SwapClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		edit.swapEndpoints();
	}
}
