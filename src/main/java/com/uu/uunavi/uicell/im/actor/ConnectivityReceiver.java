/*
 * Broadcast receiver that re-reads the conversation summaries on every broadcast it gets; the
 * intent's contents are not looked at.
 */
package com.uu.uunavi.uicell.im.actor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络连接变了：重新读取会话列表
 */
class ConnectivityReceiver extends BroadcastReceiver {

	private final IMConversationListActor actor;

	ConnectivityReceiver(IMConversationListActor actor) {
		this.actor = actor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		actor.getConversationSummary();
	}
}
