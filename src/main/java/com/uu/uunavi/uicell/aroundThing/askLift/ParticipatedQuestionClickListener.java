/*
 * Looks the row up in page.cellItems by position. It opens the detail page with the row's id under
 * question_id, the same key the other question lists here pass.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;

import com.uu.uunavi.uicell.aroundThing.askLift.adapter.AskLifeAdapterListener;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;

/**
 * A tap on a question the user took part in opens it.
 */
final class ParticipatedQuestionClickListener implements AskLifeAdapterListener {

	private final CellAskLifeMyParticipatePage page;

	ParticipatedQuestionClickListener(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onItemClick(int position) {
		// An index outside cellItems does nothing instead of throwing.
		if (position < 0 || position >= page.cellItems.size()) {
			return;
		}
		Intent intent = new Intent(page, CellAskLifeDetial.class);
		intent.putExtra("question_id", ((AskLifeItem) page.cellItems.get(position)).getQuestionId());
		page.startActivity(intent);
	}
}
