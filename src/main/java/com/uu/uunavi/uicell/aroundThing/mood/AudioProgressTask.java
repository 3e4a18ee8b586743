package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of a countdown tick: the mood's voice length label and the playing comment's row
 * show the seconds left.
 */
final class AudioProgressTask implements Runnable {

	private final CellMoodDetial page;

	AudioProgressTask(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (page.isPlayingAudio && page.moodAudio != null && page.audioLengthText != null) {
			page.audioLengthText.setText(page.moodAudio.getShowLength() + "''");
		}
		if (page.isPlayingComment) {
			page.refreshCommentList(true);
		}
	}
}
