package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The praise count of a row opens its question, where answers are praised.
 */
final class LikeClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	LikeClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	LikeClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
