package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

/**
 * On another user's questions page, the title button asks a question of one's own (publish page).
 */
final class AskQuestionClickListener implements View.OnClickListener {

	private final CellAskLifeMyQuestionPage page;

	AskQuestionClickListener(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.startActivity(new Intent(page, CellAskLifePublish.class));
	}
}
