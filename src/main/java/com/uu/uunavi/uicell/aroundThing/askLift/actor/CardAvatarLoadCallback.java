package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * With no answer card, the reply entry opens the question to answer it.
 */
final class CardAvatarLoadCallback implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	CardAvatarLoadCallback(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
