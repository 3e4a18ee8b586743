package com.uu.uunavi.uicell.traveldialy.actor;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Once a second while the voice card plays: the seek bar and the time move on one second.
 */
class ProgressTask extends TimerTask {

	private final NoteSampleAudio audio;

	ProgressTask(NoteSampleAudio audio) {
		this.audio = audio;
	}

	@Override
	public void run() {
		if (!audio.progressActive || audio.position > audio.duration) {
			return;
		}
		final int position = audio.position++;
		((Activity) audio.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				audio.seekBar.setProgress(position);
				audio.currentTimeText.setText(audio.formatTime(position));
			}
		});
	}
}
