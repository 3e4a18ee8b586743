package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * When the my-moods list's voice ends or is stopped, its row goes back to idle.
 */
final class AudioStateListener implements AudioPlayerListener {

	private final CellMoodMyPublishPage page;

	AudioStateListener(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		if (page.isVoicePlaying) {
			page.stopVoicePlayback(true);
		}
	}
}
