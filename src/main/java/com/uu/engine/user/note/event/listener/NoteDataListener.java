package com.uu.engine.user.note.event.listener;

/**
 * 游记列表页听记录的改动（NoteManager.addListener）；与 NoteChangeListener 是同一种通知
 */
public interface NoteDataListener extends NoteChangeListener {
}
