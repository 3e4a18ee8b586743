package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.uunavi.R;

import java.io.File;

/**
 * The voice card's play button: stops the voice while it plays; otherwise plays the local file,
 * or fetches it first when it isn't on the phone yet.
 */
class PlayButtonClickListener implements View.OnClickListener {

	private final NoteSampleAudio audio;

	PlayButtonClickListener(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void onClick(View v) {
		if (audio.player.isPlaying()) {
			audio.stopPlayback();
		} else if (audio.audioPath != null && new File(audio.audioPath).isFile()) {
			play(audio);
		} else {
			audio.downloadAudio();
		}
	}

	static void play(NoteSampleAudio audio) {
		audio.ended = false;
		audio.position = 0;
		audio.player.play(audio.audioPath, AudioPlayer.MODE_SPEAKER);
		audio.playButton.setImageResource(R.drawable.balloon_audio_pause);
		audio.startProgressTimer();
	}
}
