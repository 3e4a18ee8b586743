package com.uu.uunavi.uicell.aroundThing.mood;

import java.util.TimerTask;

/**
 * Once a second while a voice of the participate list plays: counts the playing row's seconds left
 * down to 0 and redraws the list. The first tick only shows the full length.
 */
final class ProgressTask extends TimerTask {

	private final CellMyParticipatePage page;

	ProgressTask(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem item = page.playingItem;
		if (item == null) {
			return;
		}
		if (page.progressEnabled) {
			page.progressEnabled = false;
		} else if (item.getPlayProgress() > 0) {
			item.setPlayProgress(item.getPlayProgress() - 1);
		}
		page.runOnUiThread(new UpdateListTask(page));
	}
}
