/*
 * Same as the first-place listener, except that it passes code 4 to RoutePlacePick.pick.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 设置第二个常用地点：去选点页面选
 */
class PickSecondCommonPlaceClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	PickSecondCommonPlaceClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, (byte) 4);
	}
}
