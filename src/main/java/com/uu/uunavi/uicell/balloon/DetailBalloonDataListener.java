package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.explore.balloon.core.listener.BalloonDataListener;

/**
 * A reply sent while the balloon detail is open: the list shows again (with the reply's state).
 */
final class DetailBalloonDataListener implements BalloonDataListener {

	private final CellBalloonDetail activity;

	DetailBalloonDataListener(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onBalloonSent(boolean ok) {
	}

	@Override
	public void onReplySent(String balloonId, boolean ok) {
		activity.refreshList();
	}
}
