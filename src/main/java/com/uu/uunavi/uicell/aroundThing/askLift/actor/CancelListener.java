package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The question text of a similar-question row opens its question.
 */
final class CancelListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	CancelListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
