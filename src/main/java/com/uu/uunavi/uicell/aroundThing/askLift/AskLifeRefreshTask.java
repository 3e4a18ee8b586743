package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * Loads the first page of questions after the cached ones are shown. The rows come back through
 * the page's AskLifeDataListener. Runs on its own thread.
 */
final class AskLifeRefreshTask implements Runnable {

	private final CellAskLifeMain activity;

	AskLifeRefreshTask(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loading = true;
		activity.askLifeManager.requestQuestions((com.solvevel.android.util.GeoPoint) null, 1, 0);
	}
}
