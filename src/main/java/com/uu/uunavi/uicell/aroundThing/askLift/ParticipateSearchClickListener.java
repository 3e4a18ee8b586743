/*
 * Starts the question search with a bare intent, so the search opens with nothing carried over
 * from this page.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

/**
 * The participate page's search button opens the question search.
 */
final class ParticipateSearchClickListener implements View.OnClickListener {

	private final CellAskLifeMyParticipatePage page;

	ParticipateSearchClickListener(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.startActivity(new Intent(page, CellAskLifeSearchQuestion.class));
	}
}
