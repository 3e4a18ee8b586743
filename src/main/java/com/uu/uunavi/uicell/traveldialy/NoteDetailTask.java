package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.user.note.NoteManager;
import com.uu.engine.user.note.bean.NoteInfo;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * Off the UI thread: takes the stored copy of a note, then opens its pages (or its map when
 * showMap is set) on the UI thread; a note no longer stored only shows the failure.
 */
class NoteDetailTask implements Runnable {

	private final CellNoteMain activity;
	private final NoteInfo note;
	private final boolean showMap;

	NoteDetailTask(CellNoteMain activity, NoteInfo note, boolean showMap) {
		this.activity = activity;
		this.note = note;
		this.showMap = showMap;
	}

	@Override
	public void run() {
		NoteInfo stored = NoteManager.getInstance().getNoteInfo(note.getInfoid());
		if (stored == null) {
			activity.showFailure();
			return;
		}
		final NoteItemData item = new NoteItemData(stored);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (showMap) {
					activity.openNoteMap(item);
				} else {
					activity.openNoteDetail(item);
				}
			}
		});
	}
}
