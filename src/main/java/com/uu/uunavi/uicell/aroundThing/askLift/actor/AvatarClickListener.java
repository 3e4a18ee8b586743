/*
 * Turns a tap into the listener's user click for either a question row or a similar-question row.
 * The constructor that was used sets exactly one of the two row fields, and the other stays null.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The asker's head photo of a row (the count area of a similar-question row) opens that user.
 */
final class AvatarClickListener implements View.OnClickListener {

	private final AskLifeItem row;
	private final AskLifeSimilarItem similarRow;
	private final AskLifeAdapterListener listener;
	private final int position;

	AvatarClickListener(AskLifeItem row, AskLifeAdapterListener listener, int position) {
		this.row = row;
		this.similarRow = null;
		this.listener = listener;
		this.position = position;
	}

	AvatarClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.row = null;
		this.similarRow = row;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The non-null row supplies the user code. It is read at tap time rather than at
		// construction, so a rebound row gives its current item.
		listener.onUserClick((row != null ? row.boundItem : similarRow.boundItem).getUucode(), position);
	}
}
