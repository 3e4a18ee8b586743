package com.uu.uunavi.uicell.traveldialy;

/**
 * Off the UI thread: shows the loading view, reads the stored notes and shows them (or the
 * failure when reading them fails).
 */
class NoteLoadTask implements Runnable {

	private final CellNoteMain activity;

	NoteLoadTask(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showLoading();
		try {
			activity.loadNoteList();
		} catch (RuntimeException e) {
			e.printStackTrace();
			activity.showFailure();
		}
	}
}
