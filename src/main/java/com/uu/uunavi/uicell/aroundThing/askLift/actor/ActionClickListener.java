package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The action text of one's own question opens the question.
 */
final class ActionClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	ActionClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	ActionClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
