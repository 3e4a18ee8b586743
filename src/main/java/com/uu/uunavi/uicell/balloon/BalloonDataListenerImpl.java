package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The balloon pages hear how a send went: the user is told, and a balloon that went out joins the
 * list of one's balloons.
 */
final class BalloonDataListenerImpl implements BalloonDataListener {

	private final CellBalloonFlyAndCapture activity;

	BalloonDataListenerImpl(CellBalloonFlyAndCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onBalloonSent(final boolean ok) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.showToast(ok ? "气球已经放飞" : "气球没有放出去，请重试");
			}
		});
		if (ok) {
			activity.refresh();
		}
	}

	@Override
	public void onReplySent(String balloonId, final boolean ok) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.showToast(ok ? "回复已发出" : "回复没有发出去，请重试");
			}
		});
	}
}
