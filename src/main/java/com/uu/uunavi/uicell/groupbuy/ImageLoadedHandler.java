/*
 * Handler bound to the main looper, so messages sent from any thread run on the UI thread. Every
 * message, whatever its content, calls refreshAdapter(true).
 */
package com.uu.uunavi.uicell.groupbuy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 一张团购图片下载好了：重排这页的行，换上图片
 */
final class ImageLoadedHandler extends Handler {

	private final CellGroupBuySearchResult activity;

	ImageLoadedHandler(CellGroupBuySearchResult activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshAdapter(true);
	}
}
