package com.uu.uunavi.uicell.traveldialy;

/**
 * On the UI thread: shows how far loading has got (arg1 of arg2).
 */
class LoadProgressTask implements Runnable {

	private final CellNoteMain activity;
	private final int arg1;
	private final int arg2;

	LoadProgressTask(CellNoteMain activity, int arg1, int arg2) {
		this.activity = activity;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}

	@Override
	public void run() {
		activity.progressBar.setMax(arg2);
		activity.progressBar.setProgress(arg1);
	}
}
