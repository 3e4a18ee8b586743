package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * Loads the first page again after reloadAll has cleared the rows. The rows come back through the
 * page's AskLifeDataListener. Runs on its own thread.
 */
final class AskLifeReloadTask implements Runnable {

	private final CellAskLifeMain activity;

	AskLifeReloadTask(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.pageCursor = 0;
		activity.askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 1, 0);
	}
}
