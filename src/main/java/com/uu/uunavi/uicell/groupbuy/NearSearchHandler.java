/*
 * Closes the loading dialog for every message it receives. The message's what and arguments are
 * ignored.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.os.Handler;
import android.os.Message;

/**
 * 附近团购页的消息：任何消息都收起等待框
 */
final class NearSearchHandler extends Handler {

	private final CellGroupBuyingNearSearch activity;

	NearSearchHandler(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.closeLoadingDialog();
	}
}
