/*
 * For every message, the unread count is fetched on the thread that delivers it, and then the
 * header is updated.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * 朋友圈首页：收到账号消息（可能是新的评论、赞）时重新取未读数，页头跟着变
 */
class MainImListener implements ImMessageListener {

	private final CellSnsMain activity;

	MainImListener(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		activity.unreadCount = activity.snsUpdater.requestUnreadCount();
		activity.updateHeaderInfo();
	}
}
