package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * Pull-to-refresh of the note list (NoteListView.setOnRefreshListener).
 */
public interface RefreshListener {
}
