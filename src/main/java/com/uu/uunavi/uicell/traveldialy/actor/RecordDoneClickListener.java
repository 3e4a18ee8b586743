package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The voice panel's done button: stops the recording and saves it as a voice note.
 */
class RecordDoneClickListener implements View.OnClickListener {

	private final NotePublishVoiceActor actor;

	RecordDoneClickListener(NotePublishVoiceActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.recording) {
			actor.finishRecording();
		}
	}
}
