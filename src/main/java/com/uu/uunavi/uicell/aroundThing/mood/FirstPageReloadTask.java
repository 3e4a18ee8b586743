package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * Each time one's own moods page comes back to the front: the first page is asked from the server
 * again (run by the task dispatcher), so moods sent meanwhile show their server state.
 */
final class FirstPageReloadTask implements Runnable {

	private final CellMoodMyPublishPage page;

	FirstPageReloadTask(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.loadFirstPage();
	}
}
