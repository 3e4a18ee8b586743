package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 笔记气泡的路线区域：设为路线的点（交给所在地图页面的气泡动作 2）
 */
class RouteClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	RouteClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.context instanceof CellViewBase) {
			((CellViewBase) actor.context).onPopupAction(actor.item, 2);
		}
	}
}
