package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.base.CellViewBase;

/**
 * 气泡“更多”：看该地点的详情（交给所在地图页面的气泡动作 5）
 */
class MoreClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	MoreClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.context instanceof CellViewBase) {
			((CellViewBase) actor.context).onPopupAction(actor.item, 5);
		}
	}
}
