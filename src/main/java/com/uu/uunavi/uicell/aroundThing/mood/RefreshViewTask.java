package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * After the participate list was rebuilt: its loading footer is closed, and the empty text shows
 * when the user has commented on no mood.
 */
final class RefreshViewTask implements Runnable {

	private final CellMyParticipatePage page;

	RefreshViewTask(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (page.listView != null) {
			page.listView.loadComplete();
		}
		if (page.emptyText != null) {
			page.emptyText.setVisibility(page.moodItems.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
