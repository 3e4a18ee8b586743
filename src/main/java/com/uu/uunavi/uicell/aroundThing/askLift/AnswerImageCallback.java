package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

/**
 * The ask button of the own questions page opens the publish page.
 */
final class AnswerImageCallback implements View.OnClickListener {

	private final CellAskLifeMyQuestionPage page;

	AnswerImageCallback(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.startActivity(new Intent(page, CellAskLifePublish.class));
	}
}
