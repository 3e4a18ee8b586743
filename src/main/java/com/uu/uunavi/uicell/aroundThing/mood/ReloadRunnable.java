package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * Loads the first page of moods again after reloadMoods has cleared the rows. The rows come back
 * through the page's MoodDataListener. Runs on its own thread.
 */
final class ReloadRunnable implements Runnable {

	private final CellMoodMain page;

	ReloadRunnable(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.isRefreshing = true;
		page.moodManager.fetchMoods(null, 1, 0);
		page.isRefreshing = false;
	}
}
