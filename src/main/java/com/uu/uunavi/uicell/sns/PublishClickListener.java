/*
 * Dispatches clicks on the publish screen by view: the audio icon arms and then removes the
 * recording, the voice button swaps the text switch for the recorder, the audio bar toggles
 * playback, and any other view clears the pending state.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * 发表页的点击：语音按钮打开录音条；点录音条试听或停下；录音条上的删除标记点一下标出、再点一下删掉录音；
 * 点页面别处清掉待删的标记
 */
class PublishClickListener implements View.OnClickListener {

	private final CellSnsPublish activity;

	PublishClickListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.audioPlayIcon) {
			// A second tap while armed (audioState 1) discards the recording, clears its path and
			// length, and restores the text input; the first tap only arms it and swaps the icon.
			if (activity.audioState == 1) {
				activity.stopAudio();
				activity.audioState = 0;
				activity.audioPath = null;
				activity.audioSeconds = 0;
				activity.audioLayout.setVisibility(View.GONE);
				activity.contentEdit.setVisibility(View.VISIBLE);
				activity.voiceButton.setVisibility(View.VISIBLE);
				activity.updateSendButton();
			} else {
				activity.audioState = 1;
				activity.audioPlayIcon.setImageResource(2130837931);
			}
			return;
		}
		switch (v.getId()) {
		case R.id.voice_button:
			activity.resetPublishState();
			activity.textSwitch.hideKeyboard();
			activity.textSwitch.setVisibility(View.GONE);
			activity.recordActor.setVisibility(View.VISIBLE);
			break;
		case R.id.audio_layout:
			if (activity.audioPlaying) {
				activity.stopAudio();
			} else if (activity.audioPath != null && activity.audioPath.length() > 0) {
				// Resets the counter the progress task counts down from, and plays only when a
				// non-empty path exists.
				activity.counter = 0;
				ChatUtils.beginAudioPlayback();
				activity.audioPlayer.play(activity.audioPath, AudioPlayer.MODE_SPEAKER);
			}
			break;
		default:
			activity.resetPublishState();
			break;
		}
	}
}
