/*
 * Clears the playing mark of a voice message when its playback ends.
 */
package com.uu.uunavi.uicell;

import android.media.MediaPlayer;

import com.uu.engine.cell.feedback.SoundPlayerListener;

/**
 * 反馈页放音结束：语音消息放完时去掉它的播放标记
 */
class VoicePlaybackListener implements SoundPlayerListener {

	private final CellFeedback feedback;

	VoicePlaybackListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onPlaybackComplete(MediaPlayer mediaPlayer, int id) {
		// Acts only for the id equal to typeCount and only while isPlayingVoice is set; other
		// completions are ignored.
		if (id == feedback.typeCount && feedback.isPlayingVoice) {
			feedback.isPlayingVoice = false;
			if (feedback.pendingMessage != null) {
				feedback.pendingMessage.playing = false;
			}
			// The list refresh is posted to the UI thread.
			feedback.runOnUiThread(new RefreshListTask(feedback));
		}
	}
}
