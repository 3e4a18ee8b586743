/*
 * Returns the current moment's voice to its idle look when the player reports a stop.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 朋友圈主页的语音：放完或被停下时（在UI线程上）那条回到未放的样子
 */
class HistoryAudioPlayerListener implements AudioPlayerListener {

	private final CellSnsMyhistoryPage activity;

	HistoryAudioPlayerListener(CellSnsMyhistoryPage activity) {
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
				// The isPlaying check turns a stop that arrives after stopPlayback already ran
				// into a no-op.
				if (activity.isPlaying) {
					activity.stopPlayback();
				}
			}
		});
	}
}
