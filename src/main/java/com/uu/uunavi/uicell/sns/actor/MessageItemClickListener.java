package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

import com.uu.uunavi.uicell.sns.adapter.SnsMessageAdapter;

/**
 * New messages row: a tap opens the moment, ready to reply to the message's sender.
 */
class MessageItemClickListener implements View.OnClickListener {

	private final SnsMessageAdapter adapter;

	private final int position;

	MessageItemClickListener(SnsNewMessageItem item, SnsMessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.openMessage(position);
	}
}
