package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * The own questions page fetches its newest questions (started on its own thread).
 */
final class PhotoListClickListener implements Runnable {

	private final CellAskLifeMyQuestionPage page;

	PhotoListClickListener(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.requestFirstPage();
	}
}
