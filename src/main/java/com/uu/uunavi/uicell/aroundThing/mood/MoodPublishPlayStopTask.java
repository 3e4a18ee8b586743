package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of a stopped playback: ends the countdown and resets the voice bubble.
 */
final class MoodPublishPlayStopTask implements Runnable {

	private final CellMoodPublish page;

	MoodPublishPlayStopTask(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.stopRecordTimer();
	}
}
