/*
 * Forwards a long press on a new-message row to the listener's long-click method, passing the
 * position captured at construction.
 */
package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A long press on a new-message row.
 */
final class ItemLongClickListener implements View.OnLongClickListener {

	private final NewsActionListener listener;
	private final int position;

	ItemLongClickListener(AskLifeNewMessageItem row, NewsActionListener listener, int position) {
		this.listener = listener;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		listener.onNewsLongClick(position);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
