package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A tap on a part of a question row or a similar-question row (its content, title, answer, card,
 * like, adopt and count areas) opens its question.
 */
final class ContentClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	ContentClickListener(View row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
