/*
 * Reacts only to playback stopping: it posts a step through runOnUiThread that clears the pager's
 * playing flag and restores the play icon.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.business.feedback.AudioPlayListener;
import com.uu.uunavi.R;

/**
 * 看图页的语音放完或被停下：去掉播放状态，换回播放图标
 */
class PictureAudioPlayListener implements AudioPlayListener {

	private final CellFeedbackPictureViewPager pager;

	PictureAudioPlayListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		pager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pager.playing = false;
				pager.playIcon.setImageResource(R.drawable.ic_vioce_play_default);
			}
		});
	}
}
