/*
 * Passes a tap on a text cell's address row to the list's callback as an address click, with the
 * cell view and its note data.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

import com.uu.uunavi.uicell.traveldialy.adapter.NoteItemCallback;
import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * The address row of a text cell: shows where the note was made.
 */
class TextItemAddressClickListener implements View.OnClickListener {

	private final NoteTextItem view;
	private final NoteItemCallback callback;
	private final NoteItemData item;

	TextItemAddressClickListener(NoteTextItem view, NoteItemCallback callback, NoteItemData item) {
		this.view = view;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Without a callback the tap is dropped.
		if (callback != null) {
			callback.onAddressClick(view, item);
		}
	}
}
