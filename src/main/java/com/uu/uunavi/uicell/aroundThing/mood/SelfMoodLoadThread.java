package com.uu.uunavi.uicell.aroundThing.mood;

import java.util.List;

/**
 * My own moods: the ones kept on this device come first and are shown at once; then the first
 * page from the server is asked for. Runs on its own thread.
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
			page.publishInfos.addAll(local);
			page.notifyListChanged();
		}
		page.loadFirstPage();
	}
}
