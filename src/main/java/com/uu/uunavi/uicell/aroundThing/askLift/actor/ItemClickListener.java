/*
 * Forwards a tap on a new-message row to the listener's news click, passing the row position that
 * was captured when this listener was built.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A tap on a new-message row.
 */
final class ItemClickListener implements View.OnClickListener {

	private final NewsActionListener listener;
	private final int position;

	ItemClickListener(AskLifeNewMessageItem row, NewsActionListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		listener.onNewsClick(position);
	}
}
