package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * The title bar's submit button of the similar questions: none of them answers the user's, so the
 * question is sent after all (on its own thread) and the page closes.
 */
final class SubmitClickListener implements View.OnClickListener {

	private final CellAskLifeSimilarQuestion page;

	SubmitClickListener(CellAskLifeSimilarQuestion page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		final com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo question = page.currentQuestion;
		new Thread(new Runnable() {
			public void run() {
				page.askLifeManager.sendQuestion(question, false);
			}
		}).start();
		page.finish();
	}
}
