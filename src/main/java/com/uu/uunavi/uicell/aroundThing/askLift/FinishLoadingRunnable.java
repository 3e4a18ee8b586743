package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * More was asked for with no question loaded yet, so there is nothing to page from: loading stops
 * (main thread).
 */
final class FinishLoadingRunnable implements Runnable {

	private final CellAskLifeMyQuestionPage page;

	FinishLoadingRunnable(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.historyListView.finishLoading();
	}
}
