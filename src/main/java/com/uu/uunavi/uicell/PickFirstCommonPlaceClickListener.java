/*
 * Opens the route place picker with code 3; the second and third pickers pass 4 and 5.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 设置第一个常用地点：去选点页面选
 */
class PickFirstCommonPlaceClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	PickFirstCommonPlaceClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, (byte) 3);
	}
}
