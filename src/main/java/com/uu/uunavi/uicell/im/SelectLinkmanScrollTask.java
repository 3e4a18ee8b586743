/*
 * Runs on the UI thread and scrolls the selected-avatars strip fully right, where the newest
 * selection sits.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 已选头像的横条滚到最右，露出刚选的人
 */
class SelectLinkmanScrollTask implements Runnable {

	private final CellIMChatSelectLinkman activity;

	SelectLinkmanScrollTask(CellIMChatSelectLinkman activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.selectedScroll.fullScroll(View.FOCUS_RIGHT);
	}
}
