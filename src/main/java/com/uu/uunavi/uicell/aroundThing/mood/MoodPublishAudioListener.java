package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * Playback of the recorded voice on the publish page: it plays while started; once it stops, the
 * countdown ends and the voice bubble shows its full length again.
 */
final class MoodPublishAudioListener implements AudioPlayerListener {

	private final CellMoodPublish page;

	MoodPublishAudioListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onPlayStarted(String source) {
		page.recording = true;
	}

	@Override
	public void onPlayStopped(String source) {
		page.recording = false;
		page.runOnUiThread(new MoodPublishPlayStopTask(page));
	}
}
