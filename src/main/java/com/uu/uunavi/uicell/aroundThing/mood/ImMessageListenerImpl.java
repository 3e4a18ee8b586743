package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.im.business.listener.ImMessageListener;
import com.uu.engine.user.im.bean.vo.ImMessage;

/**
 * An IM message may carry mood news: CellMoodMain reads the unread count again and updates its
 * new-messages header.
 */
final class ImMessageListenerImpl implements ImMessageListener {

	private final CellMoodMain page;

	ImMessageListenerImpl(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void onMessage(ImMessage msg) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.updateNewMessageHint();
			}
		});
	}
}
