package com.uu.uunavi.uicell.balloon.actor;

import com.uu.engine.user.explore.balloon.BalloonCallback;
import com.uu.uunavi.uicell.balloon.common.BalloonMessage;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * A caught balloon's voice has been fetched: the balloon keeps its local copy and the voice plays;
 * a failed fetch says so.
 */
class ReplyVoiceDownloadCallback implements BalloonCallback {

	private final BalloonReplyActor actor;
	private final BalloonMessage msg;

	ReplyVoiceDownloadCallback(BalloonReplyActor actor, BalloonMessage msg) {
		this.actor = actor;
		this.msg = msg;
	}

	@Override
	public void onResult(final boolean ok, final String path) {
		actor.handler.post(new Runnable() {
			@Override
			public void run() {
				actor.hideLoading(msg);
				if (ok) {
					msg.setLocalSource(path);
					actor.saveAudioSource(msg);
					actor.toggleAudio(msg);
				} else {
					UIActivity.showToast("语音下载失败");
				}
			}
		});
	}
}
