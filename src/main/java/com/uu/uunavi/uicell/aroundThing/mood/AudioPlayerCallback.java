package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * When a message's voice ends or is stopped, its row goes back to idle (on the UI thread).
 */
final class AudioPlayerCallback implements AudioPlayerListener, Runnable {

	private final CellMoodNewMessages page;

	AudioPlayerCallback(CellMoodNewMessages page) {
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
		if (page.itemPlaying) {
			page.stopPlayback(false);
			page.itemPlaying = false;
		}
	}
}
