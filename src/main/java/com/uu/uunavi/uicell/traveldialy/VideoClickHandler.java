package com.uu.uunavi.uicell.traveldialy;

import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * A voice note of the list opens its pages, where it plays.
 */
class VideoClickHandler implements VideoClickListener {

	private final CellNoteMain activity;

	VideoClickHandler(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void onVideoClick(NoteItemData item) {
		activity.openNoteDetail(item);
	}
}
