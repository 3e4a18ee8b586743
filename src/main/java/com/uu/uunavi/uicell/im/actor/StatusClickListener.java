package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.AudioItemCallback;

/**
 * Sent voice message row: a tap on the send-status icon is a tap on the message, handed to the
 * message list's callback (the list has no other action for it).
 */
class StatusClickListener implements View.OnClickListener {

	private final AudioItemCallback callback;

	private final int position;

	StatusClickListener(IMConversationAudioSelfItem item, AudioItemCallback callback, int position) {
		this.callback = callback;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onMessageClick(v, position);
		}
	}
}
