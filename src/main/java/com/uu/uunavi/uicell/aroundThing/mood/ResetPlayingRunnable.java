package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * After playback stops, redraws CellMoodMain's rows so none still shows itself playing.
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
