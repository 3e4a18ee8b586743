package com.uu.uunavi.uicell.traveldialy;

/**
 * On the UI thread: the list shows the rows just built and the loading view goes.
 */
class ShowNoteListTask implements Runnable {

	private final CellNoteMain activity;

	ShowNoteListTask(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAdapter();
		activity.hideLoading();
	}
}
