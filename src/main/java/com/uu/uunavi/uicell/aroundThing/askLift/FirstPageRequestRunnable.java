package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * The own questions page fetches its newest questions (started on its own thread).
 */
final class FirstPageRequestRunnable implements Runnable {

	private final CellAskLifeMyQuestionPage page;

	FirstPageRequestRunnable(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.requestFirstPage();
	}
}
