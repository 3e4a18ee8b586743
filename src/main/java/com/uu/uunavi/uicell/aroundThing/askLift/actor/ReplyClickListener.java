package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The reply entry of a row (shown while nothing is praised): opens the question to answer it.
 */
final class ReplyClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	ReplyClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
