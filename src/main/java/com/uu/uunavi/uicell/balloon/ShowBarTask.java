package com.uu.uunavi.uicell.balloon;

/**
 * On the UI thread: the bars show.
 */
class ShowBarTask implements Runnable {

	private final CellBalloonMain activity;

	ShowBarTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showBar();
	}
}
