package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 详情气泡的“确定/详情”：看该地点的详情（交给所在地图页面的气泡动作 5）
 */
class OpenClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	OpenClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.context instanceof CellViewBase) {
			((CellViewBase) actor.context).onPopupAction(actor.item, 5);
		}
	}
}
