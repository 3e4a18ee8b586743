package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A long press on the answer card of a row opens its question.
 */
final class CardLongClickListener implements View.OnLongClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	CardLongClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		listener.onQuestionClick(position);
		return true;
	}
}
