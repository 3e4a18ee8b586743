package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of updateCounts: shows the praise and comment counts.
 */
final class CountsUpdateTask implements Runnable {

	private final CellMoodDetial page;

	CountsUpdateTask(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.praiseCountText.setText(String.valueOf(page.praiseCount));
		page.commentCountText.setText(String.valueOf(page.commentCount));
	}
}
