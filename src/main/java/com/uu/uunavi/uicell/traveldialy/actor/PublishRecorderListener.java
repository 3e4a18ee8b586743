package com.uu.uunavi.uicell.traveldialy.actor;

import com.uu.engine.user.audio.VoiceRecorderListener;

/**
 * The voice panel's recorder: notes when the recording reached its longest time by itself, or
 * could not be made.
 */
class PublishRecorderListener implements VoiceRecorderListener {

	private final NotePublishVoiceActor actor;

	PublishRecorderListener(NotePublishVoiceActor actor) {
		this.actor = actor;
	}

	@Override
	public void onRecordFinished(String path, int durationMillis) {
		if (actor.recording && durationMillis >= actor.maxDurationSeconds * 1000) {
			actor.timedOut = true;
		}
	}

	@Override
	public void onRecordCancelled(String path) {
		actor.cancelled = true;
	}
}
