/*
 * Passes a tap on a text cell to the list's callback as an item click, with the cell view and its
 * note data.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

import com.uu.uunavi.uicell.traveldialy.adapter.NoteItemCallback;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * A text cell: opens the note.
 */
class TextItemClickListener implements View.OnClickListener {

	private final NoteTextItem view;
	private final NoteItemCallback callback;
	private final NoteItemData item;

	TextItemClickListener(NoteTextItem view, NoteItemCallback callback, NoteItemData item) {
		this.view = view;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Without a callback the tap does nothing.
		if (callback != null) {
			callback.onItemClick(view, item);
		}
	}
}
