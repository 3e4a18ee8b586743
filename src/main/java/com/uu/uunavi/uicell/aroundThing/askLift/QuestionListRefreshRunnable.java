package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * The user's questions have changed (main thread): the list is built again and stops loading.
 */
final class QuestionListRefreshRunnable implements Runnable {

	private final CellAskLifeMyQuestionPage page;

	QuestionListRefreshRunnable(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshList();
		page.historyListView.finishLoading();
	}
}
