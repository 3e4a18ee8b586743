package com.uu.uunavi.uicell.traveldialy;

/**
 * Off the UI thread: reads the stored notes again, then shows the list from its top.
 */
class RefreshNotesTask implements Runnable {

	private final CellNoteMain activity;

	RefreshNotesTask(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadNoteList();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshAndScrollToTop();
			}
		});
	}
}
