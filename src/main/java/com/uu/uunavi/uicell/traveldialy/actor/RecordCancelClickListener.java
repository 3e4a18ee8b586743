package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * The voice panel's cancel button: drops the recording and closes the panel.
 */
class RecordCancelClickListener implements View.OnClickListener {

	private final NotePublishVoiceActor actor;

	RecordCancelClickListener(NotePublishVoiceActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.cancelled = true;
		actor.cancelRecording();
	}
}
