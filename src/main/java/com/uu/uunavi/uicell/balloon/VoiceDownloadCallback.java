package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.explore.balloon.BalloonCallback;
import com.uu.uunavi.uicell.balloon.adapter.BalloonViewHolder;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * A balloon's (or reply's) voice has been fetched: the row stops loading, the balloon keeps its
 * local copy and the voice plays; a failed fetch says so.
 */
final class VoiceDownloadCallback implements BalloonCallback {

	private final CellBalloonDetail activity;
	private final BalloonDraft balloon;
	private final BalloonViewHolder holder;

	VoiceDownloadCallback(CellBalloonDetail activity, BalloonDraft balloon, BalloonViewHolder holder) {
		this.activity = activity;
		this.balloon = balloon;
		this.holder = holder;
	}

	@Override
	public void onResult(final boolean ok, final String path) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.stopAnimation();
				if (!ok) {
					UIActivity.showToast("语音下载失败");
					return;
				}
				balloon.setLocalSource(path);
				if (balloon.isReply()) {
					activity.updateReplyAudio(balloon);
				} else {
					activity.saveAudioSource(balloon);
				}
				activity.playAudio(balloon, holder);
			}
		});
	}
}
