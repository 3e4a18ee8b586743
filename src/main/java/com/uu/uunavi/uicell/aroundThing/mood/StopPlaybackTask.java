package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of a stopped voice in the participate list: the rows are redrawn so none still
 * shows itself playing.
 */
final class StopPlaybackTask implements Runnable {

	private final CellMyParticipatePage page;

	StopPlaybackTask(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshAdapter();
	}
}
