/*
 * Clicking the start field opens place picking for the route edit page, passing 1 as the endpoint
 * code.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 点起点：去选点页面选起点
 */
class StartTextClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	StartTextClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, (byte) 1);
	}
}
