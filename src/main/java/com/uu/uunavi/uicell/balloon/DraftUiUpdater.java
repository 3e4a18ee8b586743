package com.uu.uunavi.uicell.balloon;

import android.view.View;

import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * On the UI thread: the catch has ended; the loading mark goes, and the caught balloon shows in
 * the reply panel (or the user hears that none was found).
 */
class DraftUiUpdater implements Runnable {

	private final CellBalloonMain activity;
	private final BalloonDraft draft;
	private final boolean show;

	DraftUiUpdater(CellBalloonMain activity, BalloonDraft draft, boolean show) {
		this.activity = activity;
		this.draft = draft;
		this.show = show;
	}

	@Override
	public void run() {
		activity.iconView.clearAnimation();
		activity.iconView.setVisibility(View.GONE);
		if (!show) {
			return;
		}
		if (draft != null) {
			activity.replyActor.bindMessage(draft);
			activity.replyActor.setVisibility(View.VISIBLE);
		} else {
			UIActivity.showToast("这次没有捞到气球");
		}
	}
}
