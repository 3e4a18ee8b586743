/*
 * Toggles whether chat voice plays and swaps the mute button icon to match.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.R;

/**
 * 成员页的静音键：聊天语音放出与否来回切换，图标跟着换
 */
class MuteClickListener implements View.OnClickListener {

	private final CellIMChatMember activity;

	MuteClickListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new state is the inverse of the current one: if voice was on, it turns off and the
		// mute icon shows.
		boolean enabled = !ImManager.getInstance().isVoiceEnabled();
		ImManager.getInstance().setVoiceEnabled(enabled);
		activity.muteButton.setImageDrawable(activity.getResources().getDrawable(
				enabled ? R.drawable.im_chat_voice_input : R.drawable.im_chat_voice_input_mute));
	}
}
