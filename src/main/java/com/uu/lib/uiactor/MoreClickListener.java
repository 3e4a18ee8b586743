/*
 * A tap sends action 5 through act, which chooses the route by the context's type; a context that
 * is neither page type drops the action silently.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.uunavi.uicell.base.CellViewBase;
import com.uu.uunavi.uicell.im.base.CellIMMapBase;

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
		act(actor, 5);
	}

	/** 气泡动作交给所在地图页面：CellViewBase 的 onPopupAction，IM 的地图页面按它的消息 1538（arg1 为动作，obj 为气泡的项） */
	static void act(PaopaoActor actor, int action) {
		// CellViewBase is checked first, so a context that is both types goes through
		// onPopupAction.
		if (actor.context instanceof CellViewBase) {
			((CellViewBase) actor.context).onPopupAction(actor.item, action);
		} else if (actor.context instanceof CellIMMapBase) {
			((CellIMMapBase) actor.context).mOsHandler.obtainMessage(1538, action, 0, actor.item).sendToTarget();
		}
	}
}
