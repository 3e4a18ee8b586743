/*
 * When a moment's voice stops, it clears the playing flag, resets the shown length to the full
 * duration and tells the list to redraw.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;

/**
 * 朋友圈首页：一段语音停了，它不再标为在放，显示回全长，列表重画
 */
class StopAudioProgressTask implements Runnable {

	private final CellSnsMain activity;

	private final SNSAudioContextEntity audio;

	StopAudioProgressTask(CellSnsMain activity, SNSAudioContextEntity audio) {
		this.activity = activity;
		this.audio = audio;
	}

	@Override
	public void run() {
		audio.isPlaying = false;
		audio.setShowLength(audio.getDuration());
		activity.notifyDataChanged();
	}
}
