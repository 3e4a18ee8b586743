package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * A message coming in while the balloon detail is open: the list shows again.
 */
final class DetailImMessageListener implements ImMessageListener {

	private final CellBalloonDetail activity;

	DetailImMessageListener(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		activity.refreshList();
	}
}
