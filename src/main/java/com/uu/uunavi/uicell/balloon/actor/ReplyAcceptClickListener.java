package com.uu.uunavi.uicell.balloon.actor;

import android.view.View;

import com.uu.engine.user.explore.balloon.BalloonManager;

/**
 * Sends the user's reply to the caught balloon (off the UI thread; the page hears how it went) and
 * closes the panel.
 */
class ReplyAcceptClickListener implements View.OnClickListener {

	private final BalloonReplyActor actor;

	ReplyAcceptClickListener(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		if (actor.peerMessage == null || actor.sendingParam == null) {
			return;
		}
		final String balloonId = actor.peerMessage.getBalloonId();
		final com.uu.engine.user.explore.balloon.bean.BalloonSendingParam param = actor.sendingParam;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BalloonManager.getInstance().replyBalloon(balloonId, param);
			}
		}).start();
		actor.sendingParam = null;
		actor.stopPlayback();
		actor.resetViews();
		actor.setVisibility(View.GONE);
	}
}
