/*
 * Tap handler that only calls the actor's dismissLoading; it starts no activity and changes no
 * search fields.
 */
package com.uu.uunavi.uicell.actor;

import android.view.View;

/**
 * 周边面板标题栏左边的关闭键：收起等待框
 */
final class TitleLeftClickListener implements View.OnClickListener {

	private final CellSearchArroundActor actor;

	TitleLeftClickListener(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.dismissLoading();
	}
}
