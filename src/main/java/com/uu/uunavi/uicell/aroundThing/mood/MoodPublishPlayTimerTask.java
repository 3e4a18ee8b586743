package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.TimerTask;

/**
 * Once a second while the recorded voice plays: shows the seconds left on the voice bubble and
 * counts them down to 0.
 */
final class MoodPublishPlayTimerTask extends TimerTask {

	private final CellMoodPublish page;

	MoodPublishPlayTimerTask(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void run() {
		final int seconds = page.remainingSeconds;
		if (page.remainingSeconds > 0) {
			page.remainingSeconds--;
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.durationText.setText(ChatUtils.formatDuration(seconds * 1000) + "''");
			}
		});
	}
}
