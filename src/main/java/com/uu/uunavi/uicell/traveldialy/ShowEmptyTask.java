package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * On the UI thread: no notes, so the list is emptied and the empty text shows.
 */
class ShowEmptyTask implements Runnable {

	private final CellNoteMain activity;

	ShowEmptyTask(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAdapter();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.emptyText.setText("还没有游记");
		activity.emptyText.setVisibility(View.VISIBLE);
	}
}
