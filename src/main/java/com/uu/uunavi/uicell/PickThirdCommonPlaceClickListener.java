/*
 * Identical to the other two pickers apart from passing code 5 to RoutePlacePick.pick.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 设置第三个常用地点：去选点页面选
 */
class PickThirdCommonPlaceClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	PickThirdCommonPlaceClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, (byte) 5);
	}
}
