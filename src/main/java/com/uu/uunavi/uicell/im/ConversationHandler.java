/*
 * Passes every message to dealOsMsg on the thread whose looper it was built with.
 */
package com.uu.uunavi.uicell.im;

import android.os.Handler;
import android.os.Message;

/**
 * 聊天页的界面线程消息：交给页面的消息处理
 */
class ConversationHandler extends Handler {

	private final CellIMConversation activity;

	ConversationHandler(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dealOsMsg(msg);
	}
}
