package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A tap on the content block of a row opens its question.
 */
final class ContentClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	ContentClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
