package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The adopted mark of a similar-question row opens its question, where answers are adopted.
 */
final class AdoptClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	AdoptClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
