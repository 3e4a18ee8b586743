package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.user.note.event.listener.NoteDataListener;

/**
 * The stored notes changed: the list reloads, unless it left for a note's pages or map (it
 * reloads then only when such a page saved or deleted something).
 */
class NoteDataListenerImpl implements NoteDataListener {

	private final CellNoteMain activity;

	NoteDataListenerImpl(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void onNotesChanged() {
		if (!activity.skipRefresh) {
			activity.refreshNotes();
		} else if (com.uu.uunavi.uicell.traveldialy.util.NoteListUtil.isNeedRefresh()) {
			com.uu.uunavi.uicell.traveldialy.util.NoteListUtil.setNeedRefresh(false);
			activity.refreshNotes();
		}
	}
}
