package com.uu.uunavi.uicell.traveldialy;

import android.view.View;

import com.uu.uunavi.uicell.traveldialy.adapter.NoteItemCallback;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;
import com.uu.uunavi.uicell.traveldialy.util.NoteListUtil;

/**
 * A cell of the note list: a voice note goes to the voice-note handler, any other note opens its
 * pages; its place opens the note's map (or the place picker when it has none).
 */
class NoteItemCallbackImpl implements NoteItemCallback {

	private final CellNoteMain activity;

	NoteItemCallbackImpl(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, NoteItemData item) {
		VideoClickListener listener = NoteListUtil.getVideoClickListener();
		if (item.getAudio() != null && listener != null) {
			listener.onVideoClick(item);
		} else {
			activity.openNoteFromAdapter(item);
		}
	}

	@Override
	public void onAddressClick(View view, NoteItemData item) {
		// The picker's answer (onActivityResult) goes to this item.
		activity.locationItem = item;
		activity.openNoteMap(item);
	}
}
