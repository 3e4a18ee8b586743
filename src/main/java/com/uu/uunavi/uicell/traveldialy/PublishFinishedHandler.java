package com.uu.uunavi.uicell.traveldialy;

/**
 * The text or voice panel has saved a note: the list reloads and shows it at the top.
 */
class PublishFinishedHandler implements PublishFinishedListener {

	private final CellNoteMain activity;

	PublishFinishedHandler(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void onPublishFinished(boolean saved) {
		if (saved) {
			activity.refreshNotes();
		}
	}
}
