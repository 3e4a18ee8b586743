package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * Load-more with nothing loaded: there is no page to ask for, so the list's loading footer is
 * closed.
 */
final class EmptyListTask implements Runnable {

	private final CellMoodMyPublishPage page;

	EmptyListTask(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (page.moodListView != null) {
			page.moodListView.loadComplete();
		}
	}
}
