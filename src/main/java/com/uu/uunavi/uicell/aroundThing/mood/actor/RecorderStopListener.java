package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.engine.user.audio.VoiceRecorderListener;

/**
 * The recorder stopped by itself: at the five-minute limit the recording is kept and handed to
 * the page; if it could not record, the page gets its voice input back. Stops the panel's own
 * buttons made are handled there.
 */
final class RecorderStopListener implements VoiceRecorderListener {

	private final MoodBottomRecordActor actor;

	RecorderStopListener(MoodBottomRecordActor actor) {
		this.actor = actor;
	}

	@Override
	public void onRecordFinished(final String path, final int durationMillis) {
		if (actor.stopped) {
			return;
		}
		actor.stopped = true;
		actor.timedOut = true;
		actor.post(new Runnable() {
			@Override
			public void run() {
				actor.setVisibility(View.GONE);
				if (actor.listener != null) {
					actor.listener.onVoiceRecorded(durationMillis / 1000, path);
				}
			}
		});
	}

	@Override
	public void onRecordCancelled(String path) {
		if (actor.stopped) {
			return;
		}
		actor.stopped = true;
		actor.post(new Runnable() {
			@Override
			public void run() {
				actor.setVisibility(View.GONE);
				if (actor.listener != null) {
					actor.listener.resetVoiceInput();
				}
			}
		});
	}
}
