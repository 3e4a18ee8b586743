/*
 * onDisable stops any current playback and sets isAudioBusy, which MomentItemClickListener checks
 * before starting audio; onEnable clears the flag. The player is touched only when one exists.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.uicell.sns.actor.BottomPanelListener;

/**
 * 朋友圈首页：评论条在录音时，停下正在放的语音，录完前不放
 */
class PanelDisabledListener implements BottomPanelListener {

	private final CellSnsMain activity;

	PanelDisabledListener(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onDisable() {
		if (activity.audioPlayer != null) {
			activity.audioPlayer.stop();
		}
		activity.isAudioBusy = true;
	}

	@Override
	public void onEnable() {
		activity.isAudioBusy = false;
	}
}
