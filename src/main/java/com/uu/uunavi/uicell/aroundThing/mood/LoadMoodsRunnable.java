package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * Loads the first page of moods after the cached ones are shown (onCreate). The rows come back
 * through the page's MoodDataListener. Runs on its own thread.
 */
final class LoadMoodsRunnable implements Runnable {

	private final CellMoodMain page;

	LoadMoodsRunnable(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.loading = true;
		page.moodManager.fetchMoods(null, 1, 0);
	}
}
