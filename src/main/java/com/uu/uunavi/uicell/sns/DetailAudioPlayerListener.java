/*
 * Has work only on stop; the start callback is empty.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 动态详情的语音：放完或被停下时（在UI线程上）停掉倒数，动态与评论的语音回到未放的样子
 */
class DetailAudioPlayerListener implements AudioPlayerListener {

	private final CellSnsDetail activity;

	DetailAudioPlayerListener(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.stopPlayTimer();
				// A null check, because the stop can come when no entity is recorded as current;
				// its playing flag is cleared before the reset and redraw.
				if (activity.currentAudioEntity != null) {
					activity.currentAudioEntity.isPlaying = false;
				}
				activity.resetAudioState();
				activity.refreshCommentAdapter();
			}
		});
	}
}
