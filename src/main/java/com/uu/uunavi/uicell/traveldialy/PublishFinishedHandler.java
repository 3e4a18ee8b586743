package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.user.note.bean.NoteInfo;

/**
 * The text or voice panel has saved a note (NoteInfo): the list reloads and shows it at the top.
 */
class PublishFinishedHandler implements PublishFinishedListener {

	private final CellNoteMain activity;

	PublishFinishedHandler(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void onPublishFinished(NoteInfo note) {
		activity.refreshNotes();
	}
}
