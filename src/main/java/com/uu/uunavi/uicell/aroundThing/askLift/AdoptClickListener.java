package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * The asker adopts the most praised answer: the server is told, and the page shows it as adopted
 * at once.
 */
final class AdoptClickListener implements View.OnClickListener {

	private final CellAskLifeDetial page;

	AdoptClickListener(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.menuLayout.setVisibility(View.GONE);
		if (page.question == null || page.bestAnswer == null || page.hasAdopted) {
			return;
		}
		page.askLifeManager.adoptAnswer(page.questionId, page.bestAnswer.getAnswer_id());
		page.question.setAdoptAnswer(page.bestAnswer);
		page.hasAdopted = true;
		view.setVisibility(View.GONE);
		page.refreshQuestion();
		page.showAnswerAdapter();
	}
}
