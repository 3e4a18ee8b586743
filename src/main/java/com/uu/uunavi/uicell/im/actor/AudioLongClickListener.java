package com.uu.uunavi.uicell.im.actor;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.MessageClickCallback;

/**
 * Sent voice message row: a long press on the voice bubble. The message list's callback has no
 * long-press action, so the press is left to the list (not consumed).
 */
class AudioLongClickListener implements View.OnLongClickListener {

	AudioLongClickListener(IMConversationAudioSelfItem item, MessageClickCallback callback, int position) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
