package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * A message coming in while the balloon pages are open may bring replies to one's balloons: the
 * list of one's balloons is read again.
 */
final class FlyCaptureImListener implements ImMessageListener {

	private final CellBalloonFlyAndCapture activity;

	FlyCaptureImListener(CellBalloonFlyAndCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		activity.refresh();
	}
}
