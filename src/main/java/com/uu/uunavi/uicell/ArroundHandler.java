/*
 * Handler for the around page that ignores the message's what and data. Anything sent to it only
 * dismisses the search dialog, on the looper of the thread that created it.
 */
package com.uu.uunavi.uicell;

import android.os.Handler;
import android.os.Message;

/**
 * 周边页的消息：任何消息都收起等待框
 */
final class ArroundHandler extends Handler {

	private final CellSearchArround activity;

	ArroundHandler(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissSearchDialog();
	}
}
