/*
 * Toggles voice playback on the picture viewer. The pager's playing flag, not the player itself,
 * decides whether a tap stops or starts the audio.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 点语音评价：在放就停下，没放就放本地的录音（还没下载时提示）
 */
class FeedbackAudioClickListener implements View.OnClickListener {

	private final CellFeedbackPictureViewPager pager;

	FeedbackAudioClickListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		if (pager.playing) {
			pager.playing = false;
			pager.audioPlayer.stop();
			pager.playIcon.setImageResource(R.drawable.ic_vioce_play_default);
		} else if (pager.localAudioPath != null && !"".equals(pager.localAudioPath)) {
			pager.playing = true;
			pager.audioPlayer.play(pager.localAudioPath, pager.audioIndex);
		} else {
			UIActivity.showToast("语音还没有下载完");
		}
	}
}
