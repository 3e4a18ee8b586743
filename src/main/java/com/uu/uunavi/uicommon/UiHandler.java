/*
 * Handler that runs on the looper given in its constructor and passes every message to its page's
 * dealOsMsg.
 */
package com.uu.uunavi.uicommon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 页面的消息处理：消息交给页面的 dealOsMsg
 */
public class UiHandler extends Handler {

	private final UIActivity activity;

	public UiHandler(UIActivity activity, Looper looper) {
		// Messages are handled on this looper's thread, not necessarily the main thread.
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dealOsMsg(msg);
	}
}
