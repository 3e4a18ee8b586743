package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The count area of a similar-question row without answers opens its question.
 */
final class BackClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	BackClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
