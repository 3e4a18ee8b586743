package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.MessageClickCallback;

/**
 * Voice message row: a tap on the voice bubble (or the head photo, or the send-status icon) is a
 * tap on the message: it plays or stops the voice through the message list's callback.
 */
class AudioClickListener implements View.OnClickListener {

	private final MessageClickCallback callback;

	private final int position;

	AudioClickListener(View item, MessageClickCallback callback, int position) {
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
