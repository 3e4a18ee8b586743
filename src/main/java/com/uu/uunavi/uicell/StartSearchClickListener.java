package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 起点的搜索按钮：去选点页面选起点
 */
class StartSearchClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	StartSearchClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		RoutePlacePick.pick(edit, (byte) 1);
	}
}
