/*
 * Fills the main screen's header with the current account's nickname and signature, when they are
 * known, and shows or hides the unread message bar.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

import com.uu.engine.user.im.bean.vo.User;

/**
 * 朋友圈首页的页头（在UI线程上）：自己的昵称与签名；有新消息时显示“N条新消息”
 */
class UpdateHeaderTask implements Runnable {

	private final CellSnsMain activity;

	UpdateHeaderTask(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		User me = activity.accountManager.getUserInfo(activity.accountManager.getUucode());
		if (me != null) {
			activity.nameText.setText(me.getNickname());
			activity.signatureText.setText(me.getSignature());
		}
		// Example: an unreadCount of 3 shows "3条新消息", while zero or a negative count hides the
		// bar.
		if (activity.unreadCount > 0) {
			activity.unreadText.setText(activity.unreadCount + "条新消息");
			activity.newMessageLayout.setVisibility(View.VISIBLE);
		} else {
			activity.newMessageLayout.setVisibility(View.GONE);
		}
	}
}
