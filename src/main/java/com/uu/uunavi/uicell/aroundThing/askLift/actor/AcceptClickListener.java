package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The adopt icon of a similar-question row's answer opens its question, where answers are adopted.
 */
final class AcceptClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	AcceptClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
