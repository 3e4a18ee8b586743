/*
 * Toggles playback of the order's voice clip. A tap stops the recorder while it is playing;
 * otherwise it plays the order's voice file through the speaker.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

import com.uu.engine.user.audio.AudioPlayer;

/**
 * 点语音气泡：放订单的语音（再点停下）
 */
final class VoiceClickListener implements View.OnClickListener {

	private final CellTakeTaxiAlipay activity;

	VoiceClickListener(CellTakeTaxiAlipay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.voiceRecorder.isPlaying()) {
			activity.voiceRecorder.stop();
		} else {
			activity.voiceRecorder.play(activity.order.getVoicePath(), AudioPlayer.MODE_SPEAKER);
		}
	}
}
