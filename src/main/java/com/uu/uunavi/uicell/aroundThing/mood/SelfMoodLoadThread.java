package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodEntry;

import java.util.List;

/**
 * My own moods: the ones kept on this device that the server doesn't have yet come first and are
 * shown at once; then the first page from the server is asked for. Runs on its own thread.
 */
final class SelfMoodLoadThread implements Runnable {

	private final CellMoodMyPublishPage page;

	SelfMoodLoadThread(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		List local = page.moodService.getLocalMoods();
		if (local != null && local.size() > 0) {
			for (Object entry : local) {
				page.publishInfos.add(((MoodEntry) entry).getBaseInfo());
			}
			page.notifyListChanged();
		}
		page.loadFirstPage();
	}
}
