/*
 * Mirrors playback state into the page. The start and stop callbacks may come off the UI thread,
 * so both post to it to set voicePlaying and refresh the bubble animation.
 */
package com.uu.uunavi.uicell.taketaxi;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 语音开始、停下：换气泡的动画
 */
final class VoiceListener implements AudioPlayerListener {

	private final CellTakeTaxiAlipay activity;

	VoiceListener(CellTakeTaxiAlipay activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted(String source) {
		show(true);
	}

	@Override
	public void onPlayStopped(String source) {
		show(false);
	}

	private void show(final boolean playing) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.voicePlaying = playing;
				activity.refreshVoiceAnimation();
			}
		});
	}
}
