/*
 * Turns a tap on the answer card's name into the listener's user click, with the position fixed
 * when this listener was built.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The answerer's name on the answer card opens that user.
 */
final class CardNameClickListener implements View.OnClickListener {

	private final AskLifeItem row;
	private final AskLifeAdapterListener listener;
	private final int position;

	CardNameClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.row = row;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Takes the first of the bound item's user codes, so that array needs at least one entry
		// when the tap comes.
		listener.onUserClick(row.boundItem.getUserUucodes()[0], position);
	}
}
