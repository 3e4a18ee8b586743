package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 终点的搜索按钮：去选点页面选终点
 */
class EndSearchClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	EndSearchClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, (byte) 2);
	}
}
