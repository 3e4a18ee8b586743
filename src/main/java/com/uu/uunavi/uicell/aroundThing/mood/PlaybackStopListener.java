package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * Playback on CellMoodMain: when a voice ends (or is stopped), the playing row is cleared and its
 * countdown ends.
 */
final class PlaybackStopListener implements AudioPlayerListener {

	private final CellMoodMain page;

	PlaybackStopListener(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		page.stopPlayback();
	}
}
