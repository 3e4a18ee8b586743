/*
 * Rebuilds the member avatars and marks the bar as built. It then shows the empty hint exactly
 * when getMemberItems returns no items.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 群成员的位置变了（界面线程）：重建成员头像条，有成员时收起“没有成员”的提示
 */
class RefreshRunnable implements Runnable {

	private final CellIMConversation activity;

	RefreshRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buildMemberAvatars();
		activity.memberBarBuilt = true;
		activity.emptyHintText.setVisibility(activity.getMemberItems().size() > 0 ? View.GONE : View.VISIBLE);
	}
}
