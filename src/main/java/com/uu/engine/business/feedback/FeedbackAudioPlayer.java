/*
 * Plays a photo's voice review through the speaker and tags it with the caller's index, so the
 * page can tell which item is sounding.
 */
package com.uu.engine.business.feedback;

import com.uu.engine.user.audio.AudioPlayer;

/**
 * 看图页放照片的语音评价：每次放音带一个序号，停下或放完后序号清零
 */
public class FeedbackAudioPlayer extends AudioPlayer {

	private int playingIndex;

	public void play(String path, int index) {
		play(path, MODE_SPEAKER);
		playingIndex = index;
	}

	public int getPlayingIndex() {
		// Gives 0 once playback has stopped, so an index from an earlier play is never reported.
		return isPlaying() ? playingIndex : 0;
	}
}
