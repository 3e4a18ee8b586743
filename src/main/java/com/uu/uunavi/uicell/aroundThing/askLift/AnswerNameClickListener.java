package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * Each time the own questions page comes back, its newest questions are fetched again, so new
 * answer counts show.
 */
final class AnswerNameClickListener implements Runnable {

	private final CellAskLifeMyQuestionPage page;

	AnswerNameClickListener(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.requestFirstPage();
	}
}
