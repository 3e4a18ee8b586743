package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The head bar of a similar-question row opens its question.
 */
final class GenderClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	GenderClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
