package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 简单气泡的周边区域：在该点周边搜索（交给所在地图页面的气泡动作 1）
 */
class MapClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	MapClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.context instanceof CellViewBase) {
			((CellViewBase) actor.context).onPopupAction(actor.item, 1);
		}
	}
}
