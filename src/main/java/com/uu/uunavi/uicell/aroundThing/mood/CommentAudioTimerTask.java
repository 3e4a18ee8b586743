package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;

import java.util.TimerTask;

/**
 * Once a second while a comment's voice plays: counts its shown length down and redraws the row;
 * at zero the countdown ends.
 */
final class CommentAudioTimerTask extends TimerTask {

	private final CellMoodDetial page;
	private final MoodAudioContextEntity audio;

	CommentAudioTimerTask(CellMoodDetial page, MoodAudioContextEntity audio) {
		this.page = page;
		this.audio = audio;
	}

	@Override
	public void run() {
		int left = audio.getShowLength() - 1;
		if (left >= 0) {
			audio.setShowLength(left);
		}
		page.updateAudioProgress();
		if (left <= 0) {
			cancel();
		}
	}
}
