package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * An account message may bring new names or head photos: the comment rows are drawn again on the
 * UI thread.
 */
final class CommentUsersRefreshListener implements ImMessageListener, Runnable {

	private final CellMoodDetial page;

	CommentUsersRefreshListener(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onMessage(ImMessage msg) {
		page.runOnUiThread(this);
	}

	@Override
	public void run() {
		if (page.commentAdapter != null) {
			page.commentAdapter.notifyDataSetChanged();
		}
	}
}
