/*
 * Receives the result of closing all location-follow sessions on exit, and only logs the number
 * closed.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.im.LocationSessionCallback;
import com.uu.lib.base.Logger;

/**
 * 退出时关闭全部位置跟随会话的结果
 */
public class FollowLocationCloseCallback implements LocationSessionCallback {

	@Override
	public void onClosed(int closed) {
		Logger.debug("FollowLocationCloseCallback", "closed " + closed);
	}
}
