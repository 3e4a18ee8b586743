package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.explore.balloon.BalloonCallback;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * A report on a balloon has been answered: the user hears how it went.
 */
class BalloonReplyCallback implements BalloonCallback {

	private final CellBalloonMain activity;

	BalloonReplyCallback(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final boolean ok, String balloonId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.showToast(ok ? "举报成功" : "举报失败，请重试");
			}
		});
	}
}
