package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.uunavi.uicell.aroundThing.mood.model.MoodItem;

import java.util.TimerTask;

/**
 * Once a second while a voice of the my-moods list plays: counts the playing row's seconds left
 * down to 0 and redraws the list. The first tick only shows the full length.
 */
final class VoiceTimerTask extends TimerTask {

	private final CellMoodMyPublishPage page;

	VoiceTimerTask(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		MoodItem item = page.currentItem;
		if (item == null) {
			return;
		}
		if (page.firstLoad) {
			page.firstLoad = false;
		} else if (item.getPlayProgress() > 0) {
			item.setPlayProgress(item.getPlayProgress() - 1);
		}
		page.notifyListChanged();
	}
}
