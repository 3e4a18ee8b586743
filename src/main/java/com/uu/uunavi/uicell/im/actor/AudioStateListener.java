/*
 * Watches the voice player and reacts only to stops. When playback of a source stops, the audio
 * state is refreshed only if that source is the local file of the message the list marks as
 * playing.
 */
package com.uu.uunavi.uicell.im.actor;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 语音播放器的状态：正在放的消息放完或被停下时，刷新它的状态
 */
class AudioStateListener implements AudioPlayerListener {

	private final IMConversationListViewActor actor;

	AudioStateListener(IMConversationListViewActor actor) {
		this.actor = actor;
	}

	@Override
	public void onPlayStarted(String source) {
		// 开始时的状态已由点语音时设好
	}

	@Override
	public void onPlayStopped(String source) {
		// A stop for any other path, or a stop while no message is playing, changes nothing.
		if (actor.playingMessage != null && source != null
				&& source.equals(actor.playingMessage.getBody().getAudio().getLocalPath())) {
			actor.refreshAudioState();
		}
	}
}
