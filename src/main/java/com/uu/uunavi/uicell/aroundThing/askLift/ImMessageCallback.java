package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * An account message may bring new names or head photos of friends, so the detail shows its
 * question again (on the main thread).
 */
final class ImMessageCallback implements ImMessageListener {

	private final CellAskLifeDetial page;

	ImMessageCallback(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public void onMessage(ImMessage msg) {
		page.runOnUiThread(new Runnable() {
			public void run() {
				page.refreshQuestion();
			}
		});
	}
}
