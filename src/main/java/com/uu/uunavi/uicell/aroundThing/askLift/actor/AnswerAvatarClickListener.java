/*
 * Forwards a tap on a similar-question row's answerer avatar or name to the list listener as a
 * user click, together with the row's position.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * The answerer's head photo or name of a similar-question row opens that user.
 */
final class AnswerAvatarClickListener implements View.OnClickListener {

	private final AskLifeSimilarItem row;
	private final AskLifeAdapterListener listener;
	private final int position;

	AnswerAvatarClickListener(AskLifeSimilarItem row, AskLifeAdapterListener listener, int position) {
		this.row = row;
		this.listener = listener;
		this.position = position;
	}

	private String answerer() {
		// The answerer is the first uucode of the bound item. A null or empty array yields null,
		// and the tap is then ignored.
		String[] uucodes = row.boundItem.getUserUucodes();
		return uucodes == null || uucodes.length == 0 ? null : uucodes[0];
	}

	@Override
	public void onClick(View view) {
		String uucode = answerer();
		if (uucode != null) {
			listener.onUserClick(uucode, position);
		}
	}
}
