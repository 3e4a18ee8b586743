package com.uu.uunavi.uicell.sns.actor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Pull list: a finished refresh (message refreshMessage) hides the pull header again, drops its
 * dots, stops the arrow and makes the list ready for the next pull.
 */
class RefreshHandler extends Handler {

	private final MyListView listView;

	RefreshHandler(MyListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != listView.refreshMessage) {
			return;
		}
		listView.pullHeaderView.setPadding(0, -listView.pullHeight, 0, 0);
		listView.dotContainer.removeAllViews();
		listView.dotViews.clear();
		PullArrowAnimator.clearArrowAnimation(listView.arrowImage);
		listView.dragDistance = 0;
		listView.refreshState = 0;
	}
}
