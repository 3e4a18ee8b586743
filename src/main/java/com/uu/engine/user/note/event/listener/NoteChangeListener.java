/*
 * Callback with one no-argument method that signals the locally stored notes have changed.
 */
package com.uu.engine.user.note.event.listener;

/**
 * 游记的本地存储变了（加了、改了或删了一条记录）：由 NoteManager 在改动之后通知
 */
public interface NoteChangeListener {

	void onNotesChanged();
}
