package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * An IM message may carry ask-life news: the count is read again and the header updated.
 */
final class AskLifeMessageListener implements ImMessageListener {

	private final CellAskLifeMain activity;

	AskLifeMessageListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshNewMessageTip();
			}
		});
	}
}
