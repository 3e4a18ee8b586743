package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The answerer's head photo on the answer card opens that user.
 */
final class CardAvatarClickListener implements View.OnClickListener {

	private final AskLifeItem row;
	private final AskLifeAdapterListener listener;
	private final int position;

	CardAvatarClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.row = row;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onUserClick(row.boundItem.getUserUucodes()[0], position);
	}
}
