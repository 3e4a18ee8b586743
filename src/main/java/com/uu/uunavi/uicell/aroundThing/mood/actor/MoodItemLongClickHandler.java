/*
 * Forwards a long press on a new-message row to the page listener, with the row position captured
 * at bind time.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * A long press on a new-message row is handed to the page.
 */
final class MoodItemLongClickHandler implements View.OnLongClickListener {

	private final MoodNewMessageItem item;
	private final MoodItemListener listener;
	private final int position;

	MoodItemLongClickHandler(MoodNewMessageItem item, MoodItemListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View view) {
		// Without a listener the press stays unconsumed, so the view's normal handling continues.
		if (listener == null) {
			return false;
		}
		listener.onItemLongClick(position);
		return true;
	}
}
