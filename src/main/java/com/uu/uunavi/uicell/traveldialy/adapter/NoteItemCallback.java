package com.uu.uunavi.uicell.traveldialy.adapter;

import android.view.View;

import com.uu.uunavi.uicell.traveldialy.util.NoteItemData;

/**
 * A cell of the note list was tapped, on the note itself or on its place.
 */
public interface NoteItemCallback {

	void onItemClick(View view, NoteItemData item);

	void onAddressClick(View view, NoteItemData item);
}
