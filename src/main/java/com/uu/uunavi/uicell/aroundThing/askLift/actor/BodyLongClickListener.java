package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A long press on the question text of a row opens its question.
 */
final class BodyLongClickListener implements View.OnLongClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	BodyLongClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		listener.onQuestionClick(position);
		return true;
	}
}
