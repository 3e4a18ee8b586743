package com.uu.uunavi.uicell.traveldialy.actor;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * The photo's voice player: the play icon follows whether the voice plays.
 */
class NoteAudioPlayerListener implements AudioPlayerListener {

	private final NoteSamplePhoto photo;

	NoteAudioPlayerListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onPlayStarted(String source) {
		photo.showPlayingUi();
	}

	@Override
	public void onPlayStopped(String source) {
		photo.showPausedUi();
	}
}
