package com.uu.uunavi.uicell.balloon.actor;

import com.uu.engine.business.feedback.AudioPlayListener;

/**
 * The reply panel's player: when a voice ends the panel goes back to not playing.
 */
class ReplyPlaybackListener implements AudioPlayListener {

	private final BalloonReplyActor actor;

	ReplyPlaybackListener(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		actor.handler.post(new Runnable() {
			@Override
			public void run() {
				if (actor.playing) {
					actor.stopPlayback();
				}
			}
		});
	}
}
