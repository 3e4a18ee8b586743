/*
 * Delegates to MoreClickListener.act with action code 1 for this PaopaoActor; NavClickListener
 * takes the same path with code 2.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 简单气泡的周边区域：在该点周边搜索（交给所在地图页面的气泡动作 1）
 */
class NearbyClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	NearbyClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		MoreClickListener.act(actor, 1);
	}
}
