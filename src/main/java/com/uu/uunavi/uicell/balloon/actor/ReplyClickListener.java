package com.uu.uunavi.uicell.balloon.actor;

import android.view.View;

import com.uu.uunavi.R;

/**
 * A voice in the reply panel: the caught balloon's (left) or the user's reply (right) plays or
 * stops.
 */
class ReplyClickListener implements View.OnClickListener {

	private final BalloonReplyActor actor;

	ReplyClickListener(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.toggleAudio(v.getId() == R.id.chat_audio_right ? actor.ownMessage : actor.peerMessage);
	}
}
