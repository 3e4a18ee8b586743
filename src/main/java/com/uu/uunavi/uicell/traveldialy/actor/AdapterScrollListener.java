package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * The adapter's scroll handling of the note list (NoteListView.setAdapterScrollListener).
 */
public interface AdapterScrollListener {
}
