package com.uu.uunavi.uicell.traveldialy;

/**
 * Scrolls the note list to its first row.
 */
class ScrollToTopTask implements Runnable {

	private final CellNoteMain activity;

	ScrollToTopTask(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.noteList.setSelection(0);
	}
}
