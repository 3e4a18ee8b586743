package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;

import java.util.TimerTask;

/**
 * Once a second while the mood's voice plays: counts the shown length down and redraws it; at
 * zero the countdown ends.
 */
final class AudioTimerTask extends TimerTask {

	private final CellMoodDetial page;
	private final MoodAudioContextEntity audio;

	AudioTimerTask(CellMoodDetial page, MoodAudioContextEntity audio) {
		this.page = page;
		this.audio = audio;
	}

	@Override
	public void run() {
		int left = audio.getShowLength() - 1;
		audio.setShowLength(left < 0 ? 0 : left);
		page.updateAudioProgress();
		if (left <= 0) {
			cancel();
		}
	}
}
