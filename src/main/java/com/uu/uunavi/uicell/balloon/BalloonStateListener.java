package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * The balloon page hears how its sends went: the user may put out or catch another, and is told
 * when a send failed.
 */
class BalloonStateListener implements BalloonDataListener {

	private final CellBalloonMain activity;

	BalloonStateListener(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void onBalloonSent(final boolean ok) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.busy = false;
				UIActivity.showToast(ok ? "气球已经放飞" : "气球没有放出去，请重试");
			}
		});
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
