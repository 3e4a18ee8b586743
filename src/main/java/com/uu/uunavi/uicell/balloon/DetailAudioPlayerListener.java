package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * The balloon detail's player: when a voice ends (or can't play) the page goes back to not
 * playing.
 */
final class DetailAudioPlayerListener implements AudioPlayerListener {

	private final CellBalloonDetail activity;

	DetailAudioPlayerListener(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		activity.stopPlayback();
	}
}
