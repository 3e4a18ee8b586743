/*
 * Acts on the player's callbacks for the moments page.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * 朋友圈首页的语音：开始放时拿声音焦点；放完或停下时（在UI线程上）清掉在放的标记、停止倒数
 */
class MainAudioPlayerListener implements AudioPlayerListener {

	private final CellSnsMain activity;

	MainAudioPlayerListener(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted(String source) {
		ChatUtils.beginAudioPlayback();
	}

	@Override
	public void onPlayStopped(String source) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChatUtils.endAudioPlayback();
				activity.isPlayingAudio = false;
				// The audio that just stopped is kept as lastPlayedAudio; a null playingAudio
				// keeps the previous one.
				if (activity.playingAudio != null) {
					activity.lastPlayedAudio = activity.playingAudio;
				}
				activity.stopProgressUpdates();
				activity.notifyDataChanged();
			}
		});
	}
}
