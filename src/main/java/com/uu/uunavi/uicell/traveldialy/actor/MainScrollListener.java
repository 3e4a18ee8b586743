package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * The screen's own scroll handling of the note list (NoteListView.setMainOnScrollListener).
 */
public interface MainScrollListener {
}
