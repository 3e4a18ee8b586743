package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * Listening to the recorded voice: the countdown runs while it plays; when it ends or is stopped
 * the play button and the time go back.
 */
class PublishVoiceCallback implements AudioPlayerListener {

	private final CellBalloonPublish activity;

	PublishVoiceCallback(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted(String source) {
		activity.playing = true;
		activity.previewSeconds = activity.voiceDuration;
		activity.mainHandler.post(activity.previewRunnable);
	}

	@Override
	public void onPlayStopped(String source) {
		activity.playing = false;
		activity.mainHandler.removeCallbacks(activity.previewRunnable);
		activity.runOnUiThread(new ResetVoiceTask(activity));
	}
}
