package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * "Ask a question" in the title menu: the same as the publish button.
 */
final class AskLifeNewQuestionListener implements View.OnClickListener {

	private final CellAskLifeMain activity;

	AskLifeNewQuestionListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(activity.publishButton);
	}
}
