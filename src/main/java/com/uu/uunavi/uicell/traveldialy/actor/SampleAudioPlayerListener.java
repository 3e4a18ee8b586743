package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;

import com.uu.engine.user.audio.AudioPlayerListener;
import com.uu.uunavi.R;

/**
 * The voice card's player: when the voice ends or is stopped the card goes back to the start.
 */
class SampleAudioPlayerListener implements AudioPlayerListener {

	private final NoteSampleAudio audio;

	SampleAudioPlayerListener(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onPlayStarted(String source) {
	}

	@Override
	public void onPlayStopped(String source) {
		((Activity) audio.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				audio.ended = true;
				audio.position = 0;
				audio.playButton.setImageResource(R.drawable.play_pic_nor);
				audio.stopProgressTimer();
			}
		});
	}
}
