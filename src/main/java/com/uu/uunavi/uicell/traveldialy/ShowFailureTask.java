package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

/**
 * On the UI thread: loading or saving failed; the loading view says so.
 */
class ShowFailureTask implements Runnable {

	private final CellNoteMain activity;

	ShowFailureTask(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.hideLoading();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.GONE);
		activity.emptyText.setText("加载失败，请重试");
		activity.emptyText.setVisibility(View.VISIBLE);
	}
}
