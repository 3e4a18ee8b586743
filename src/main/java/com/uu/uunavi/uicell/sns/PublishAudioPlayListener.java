/*
 * Bridges the audio player's callbacks to the publish screen: a start sets the playing flag and
 * begins the progress ticks, and a stop clears the flag and undoes both.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.audio.AudioPlayerListener;

/**
 * 发表页试听录音：开始时按时刷新进度，放完或被停下时换回播放图标、停止刷新
 */
class PublishAudioPlayListener implements AudioPlayerListener {

	private final CellSnsPublish activity;

	PublishAudioPlayListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onPlayStarted(String source) {
		activity.audioPlaying = true;
		activity.handler.post(activity.progressTask);
	}

	@Override
	public void onPlayStopped(String source) {
		activity.audioPlaying = false;
		activity.runOnUiThread(new PublishAudioStoppedRunnable(activity));
		// The removal goes through the handler's queue, and the progress task also stops by itself
		// once audioPlaying is false.
		activity.handler.post(new PublishAudioResetRunnable(activity));
	}
}
