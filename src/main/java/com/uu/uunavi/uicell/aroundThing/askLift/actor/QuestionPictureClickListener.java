package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A tap on a picture of a row (its tag is 11 for the first) opens the question, which shows the
 * pictures large.
 */
final class QuestionPictureClickListener implements View.OnClickListener {

	private final AskLifeAdapterListener listener;
	private final int position;

	QuestionPictureClickListener(View row, AskLifeAdapterListener listener, int position, int tag) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onQuestionClick(position);
	}
}
