package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of notifyListChanged: rebuilds the rows from the loaded moods and redraws them.
 */
final class NotifyTask implements Runnable {

	private final CellMoodMyPublishPage page;

	NotifyTask(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshList();
	}
}
