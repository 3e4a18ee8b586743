package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * When the participate list's voice ends or is stopped, its row goes back to idle.
 */
final class ParticipateAudioListener implements AudioPlayerListener {

	private final CellMyParticipatePage page;

	ParticipateAudioListener(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		if (page.isPlaying) {
			page.stopPlayback(true);
		}
	}
}
