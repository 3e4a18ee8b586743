package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The answer bar of a row opens its question.
 */
final class AnswerClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	AnswerClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	AnswerClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
