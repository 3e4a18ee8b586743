package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

import java.util.TimerTask;

/**
 * Once a second while a voice plays on CellMoodMain: counts the row's seconds left down to 0 and
 * redraws the rows. The first tick only shows the full length.
 */
final class CountdownTask extends TimerTask {

	private final CellMoodMain page;
	private final MoodItem item;
	private boolean started;

	CountdownTask(CellMoodMain page, MoodItem item) {
		this.page = page;
		this.item = item;
	}

	@Override
	public void run() {
		if (started && item.getPlayCountdown() > 0) {
			item.setPlayCountdown(item.getPlayCountdown() - 1);
		}
		started = true;
		page.runOnUiThread(new ResetPlayingRunnable(page));
	}
}
