package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * On the UI thread: shows the loading view with its progress bar.
 */
class ShowLoadingTask implements Runnable {

	private final CellNoteMain activity;

	ShowLoadingTask(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.emptyText.setVisibility(View.GONE);
	}
}
