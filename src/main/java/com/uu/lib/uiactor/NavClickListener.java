/*
 * Delegates to MoreClickListener.act with action code 2 for this PaopaoActor; NearbyClickListener
 * takes the same path with code 1.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 简单气泡的“到这里去”：设为路线的点（交给所在地图页面的气泡动作 2）
 */
class NavClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	NavClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		MoreClickListener.act(actor, 2);
	}
}
