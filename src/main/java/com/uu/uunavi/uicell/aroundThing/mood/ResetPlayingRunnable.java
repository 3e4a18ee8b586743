package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * Redraws CellMoodMain's rows on the UI thread: after playback stops (so none still shows itself
 * playing), and in refreshList before the position is restored.
 */
final class ResetPlayingRunnable implements Runnable {

	private final CellMoodMain page;

	ResetPlayingRunnable(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshAdapter();
	}
}
