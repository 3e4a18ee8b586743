/*
 * While a voice plays, counts down the seconds left beside the message that is playing, reposting
 * itself on the actor's handler once a second.
 */
package com.uu.uunavi.uicell.balloon.actor;

import com.uu.uunavi.uicell.balloon.common.BalloonMessage;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * Once a second while a message's voice plays: the seconds left count down beside it.
 */
class ProgressTicker implements Runnable {

	private final BalloonReplyActor actor;

	ProgressTicker(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		// The actor's own message wins when it is playing; otherwise the peer's message is used.
		BalloonMessage msg = actor.ownMessage != null && actor.ownMessage.isPlaying() ? actor.ownMessage
				: actor.peerMessage;
		// Returning without reposting ends the countdown.
		if (msg == null || !msg.isPlaying() || msg.lastDuration <= 0) {
			return;
		}
		// Example: from 2, the first tick shows 1 and the next shows 0, and the run after that
		// stops.
		msg.lastDuration--;
		String text = ChatUtils.formatDuration(msg.lastDuration * 1000) + "''";
		if (msg == actor.ownMessage) {
			actor.rightDuration.setText(text);
		} else {
			actor.leftDuration.setText(text);
		}
		actor.handler.postDelayed(this, 1000L);
	}
}
