package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * The detail page's player: when a voice ends or is stopped, the mood's and the comments' play
 * state goes back to idle on the UI thread.
 */
final class AudioPlayHandler implements AudioPlayerListener, Runnable {

	private final CellMoodDetial page;

	AudioPlayHandler(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		page.runOnUiThread(this);
	}

	@Override
	public void run() {
		if (page.isPlayingAudio) {
			page.stopMainPlayback();
		}
		if (page.isPlayingComment) {
			page.stopCommentPlayback();
		}
	}
}
