package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The title line of a similar-question row opens its question.
 */
final class SideListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	SideListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
