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
		CellSnsPublish a = activity;
		if (v == a.audioPlayIcon) {
			if (a.audioState == 1) {
				a.stopAudio();
				a.audioState = 0;
				a.audioPath = null;
				a.audioSeconds = 0;
				a.audioLayout.setVisibility(View.GONE);
				a.contentEdit.setVisibility(View.VISIBLE);
				a.voiceButton.setVisibility(View.VISIBLE);
				a.updateSendButton();
			} else {
				a.audioState = 1;
				a.audioPlayIcon.setImageResource(2130837931);
			}
			return;
		}
		switch (v.getId()) {
		case R.id.voice_button:
			a.resetPublishState();
			a.textSwitch.hideKeyboard();
			a.textSwitch.setVisibility(View.GONE);
			a.recordActor.setVisibility(View.VISIBLE);
			break;
		case R.id.audio_layout:
			if (a.audioPlaying) {
				a.stopAudio();
			} else if (a.audioPath != null && a.audioPath.length() > 0) {
				a.counter = 0;
				ChatUtils.beginAudioPlayback();
				a.audioPlayer.play(a.audioPath, AudioPlayer.MODE_SPEAKER);
			}
			break;
		default:
			a.resetPublishState();
			break;
		}
	}
}
