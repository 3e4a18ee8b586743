package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsMessageAdapter;

/**
 * New messages row: a long press removes the message from the list.
 */
class ItemLongClickListener implements View.OnLongClickListener {

	private final SnsMessageAdapter adapter;

	private final int position;

	ItemLongClickListener(SnsNewMessageItem item, SnsMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.removeMessage(position);
		return true;
	}
}
