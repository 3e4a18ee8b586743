package com.uu.uunavi.uicell.sns.actor;

import com.uu.engine.user.audio.VoiceRecorderListener;

/**
 * Record panel: the recorder's end. A recording that could not start (or was dropped) cancels
 * the panel on the UI thread; a finished one only marks the panel finished, because finishRecord
 * hands the file on itself.
 */
class RecordProgressListener implements VoiceRecorderListener {

	private final SnsBottomRecordActor actor;

	RecordProgressListener(SnsBottomRecordActor actor) {
		this.actor = actor;
	}

	@Override
	public void onRecordFinished(String path, int durationMillis) {
		actor.finished = true;
	}

	@Override
	public void onRecordCancelled(String path) {
		actor.cancelled = true;
		actor.post(new Runnable() {
			@Override
			public void run() {
				actor.cancelRecord();
			}
		});
	}
}
