/*
 * Only stop events matter, since the start callback is empty. The stop moves to the UI thread, and
 * page.stopAudio is called only while playingAudio is set, so an item already reset is left alone.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 新消息页的语音：放完或被停下时（在UI线程上）那条回到未放的样子
 */
class NewMessageAudioListener implements AudioPlayerListener {

	private final CellSnsNewMessagePage page;

	NewMessageAudioListener(CellSnsNewMessagePage page) {
		this.page = page;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (page.playingAudio != null) {
					page.stopAudio();
				}
			}
		});
	}
}
