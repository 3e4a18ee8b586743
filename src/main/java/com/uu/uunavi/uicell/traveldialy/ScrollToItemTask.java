package com.uu.uunavi.uicell.traveldialy;

/**
 * Scrolls the note list to the row of a date.
 */
class ScrollToItemTask implements Runnable {

	private final CellNoteMain activity;
	private final int position;

	ScrollToItemTask(CellNoteMain activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.noteList.setSelection(position);
	}
}
