package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of a stopped voice: the list is redrawn so no row still shows itself playing.
 */
final class PlaybackStopTask implements Runnable {

	private final CellMoodMyPublishPage page;

	PlaybackStopTask(CellMoodMyPublishPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		if (page.adapter != null) {
			page.adapter.notifyDataSetChanged();
		}
	}
}
