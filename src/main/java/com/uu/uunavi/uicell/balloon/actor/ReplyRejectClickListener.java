package com.uu.uunavi.uicell.balloon.actor;

import android.view.View;

/**
 * Drops the user's reply; the caught balloon shows again.
 */
class ReplyRejectClickListener implements View.OnClickListener {

	private final BalloonReplyActor actor;

	ReplyRejectClickListener(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.sendingParam = null;
		actor.stopPlayback();
		actor.resetViews();
		actor.bindMessage(actor.peerMessage);
	}
}
