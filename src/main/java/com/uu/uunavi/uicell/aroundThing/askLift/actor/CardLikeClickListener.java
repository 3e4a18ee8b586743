package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The praise icon of the answer card opens the question, where answers are praised.
 */
final class CardLikeClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	CardLikeClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
