package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A tap on the distance line of a row opens its question.
 */
final class TitleClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	TitleClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
