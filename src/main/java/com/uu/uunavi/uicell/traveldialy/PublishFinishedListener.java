package com.uu.uunavi.uicell.traveldialy;

import com.uu.engine.user.note.bean.NoteInfo;

/**
 * The text or voice publish panel has saved this note.
 */
public interface PublishFinishedListener {

	void onPublishFinished(NoteInfo note);
}
