package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

/**
 * The "ask a question" row above the list opens the publish page.
 */
final class AnswerAvatarClickListener implements View.OnClickListener {

	private final CellAskLifeMyQuestionPage page;

	AnswerAvatarClickListener(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.startActivity(new Intent(page, CellAskLifePublish.class));
	}
}
