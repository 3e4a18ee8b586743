/*
 * When the detail page's bottom panel is disabled, stops playback and resets audio state; enabling
 * it does nothing.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.uicell.sns.actor.BottomPanelListener;

/**
 * 动态详情：评论条在录音时，停下正在放的语音
 */
class BottomPanelListenerImpl implements BottomPanelListener {

	private final CellSnsDetail activity;

	BottomPanelListenerImpl(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onDisable() {
		activity.stopAudio();
		activity.resetAudioState();
	}

	@Override
	public void onEnable() {
	}
}
