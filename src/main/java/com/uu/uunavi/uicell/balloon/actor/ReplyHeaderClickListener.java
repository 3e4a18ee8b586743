package com.uu.uunavi.uicell.balloon.actor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.balloon.CellBalloonPublish;

/**
 * Tapping the caught balloon: writes or records a reply to it (it comes back to the page as the
 * user's own message, request 100).
 */
class ReplyHeaderClickListener implements View.OnClickListener {

	private final BalloonReplyActor actor;

	ReplyHeaderClickListener(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.peerMessage != null && actor.ownMessage == null) {
			((Activity) actor.context).startActivityForResult(
					new Intent(actor.context, CellBalloonPublish.class).setAction("reply_action"), 100);
		}
	}
}
