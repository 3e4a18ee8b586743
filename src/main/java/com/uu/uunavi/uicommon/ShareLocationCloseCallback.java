/*
 * Receives the result of closing all location-sharing sessions and only logs how many sessions
 * closed, under this class's tag.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.im.LocationSessionCallback;
import com.uu.lib.base.Logger;

/**
 * 退出时关闭全部位置共享会话的结果
 */
public class ShareLocationCloseCallback implements LocationSessionCallback {

	@Override
	public void onClosed(int closed) {
		Logger.debug("ShareLocationCloseCallback", "closed " + closed);
	}
}
