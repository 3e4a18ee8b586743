/*
 * Delete-button handler that forwards to the shared MoreClickListener.act dispatcher, with action
 * 3 for this actor.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 可删除的气泡（type 3）的“删除”：清掉该点（交给所在地图页面的气泡动作 3）
 */
class DeleteClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	DeleteClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		MoreClickListener.act(actor, 3);
	}
}
