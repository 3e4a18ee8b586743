package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

import com.uu.engine.user.audio.AudioPlayer;

import java.io.File;

/**
 * Tapping the voice panel: stops the voice while it plays; otherwise plays it, fetching it first when it isn't on the phone.
 */
class AudioLayoutClickListener implements View.OnClickListener {

	private final NoteSamplePhoto photo;

	AudioLayoutClickListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		if (photo.audioPlayer == null) {
			return;
		}
		if (photo.audioPlayer.isPlaying()) {
			photo.audioPaused = false;
			photo.audioPlayer.stop();
			photo.playIcon.setImageResource(2130839261);
			photo.updateDurationText();
		} else if (photo.audioPath != null && new File(photo.audioPath).isFile()) {
			photo.audioPlayer.play(photo.audioPath, AudioPlayer.MODE_SPEAKER);
			photo.startTimer();
		} else {
			photo.startPlayback();
		}
	}
}
