/*
 * Turns a tap on a similar-question row's asker photo into the listener's user click, passing the
 * position that was fixed when this listener was built.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The asker's head photo of a similar-question row opens that user.
 */
final class AskerAvatarClickListener implements View.OnClickListener {

	private final AskLifeSimilarItem row;
	private final AskLifeAdapterListener listener;
	private final int position;

	AskerAvatarClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.row = row;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The user code is read from the row at tap time, so a reused row reports the item bound
		// to it now.
		listener.onUserClick(row.boundItem.getUucode(), position);
	}
}
