package com.uu.uunavi.uicell.traveldialy;

/**
 * On the UI thread: shows how far loading has got (progress of max).
 */
class LoadProgressTask implements Runnable {

	private final CellNoteMain activity;
	private final int progress;
	private final int max;

	LoadProgressTask(CellNoteMain activity, int progress, int max) {
		this.activity = activity;
		this.progress = progress;
		this.max = max;
	}

	@Override
	public void run() {
		activity.progressBar.setMax(max);
		activity.progressBar.setProgress(progress);
	}
}
