/*
 * Wraps one AudioPlayer bound to a fixed file path. start plays the file through the speaker, and
 * cancel stops playback and then releases the player.
 */
package com.uu.engine.social.feedback;

import com.uu.engine.user.audio.AudioPlayer;

/**
 * 放一遍录好的语音评价；cancel 停下
 */
public class VoiceTask {

	private final AudioPlayer player = new AudioPlayer();

	private final String path;

	public VoiceTask(String path) {
		this.path = path;
	}

	public void start() {
		player.play(path, AudioPlayer.MODE_SPEAKER);
	}

	public void cancel() {
		player.stop();
		player.release();
	}
}
