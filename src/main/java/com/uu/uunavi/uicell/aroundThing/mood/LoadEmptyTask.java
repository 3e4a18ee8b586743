package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * Nothing (more) to load in the participate list: its loading footer is closed.
 */
final class LoadEmptyTask implements Runnable {

	private final CellMyParticipatePage page;

	LoadEmptyTask(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (page.listView != null) {
			page.listView.loadComplete();
		}
	}
}
