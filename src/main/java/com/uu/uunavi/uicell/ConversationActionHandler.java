/*
 * Opens the chat page for a tapped conversation. The uucode and type are passed through unchanged
 * as extras under those same keys.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;

import com.uu.uunavi.uicell.im.CellIMConversation;
import com.uu.uunavi.uicell.im.actor.ConversationActionListener;

/**
 * 首页聊天面板的会话列表里点了一个会话：打开这个会话
 */
final class ConversationActionHandler implements ConversationActionListener {

	private final CellFU1 activity;

	ConversationActionHandler(CellFU1 activity) {
		this.activity = activity;
	}

	/**
	 * Started from the home activity's context, so the chat opens on top of it.
	 */
	@Override
	public void onConversationClick(String uucode, String type) {
		Intent intent = new Intent(activity, CellIMConversation.class);
		intent.putExtra("uucode", uucode);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}
}
