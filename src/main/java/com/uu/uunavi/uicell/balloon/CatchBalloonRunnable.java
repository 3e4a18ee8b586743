package com.uu.uunavi.uicell.balloon;

import com.uu.engine.user.explore.balloon.BalloonManager;
import com.uu.engine.user.explore.balloon.bean.BalloonGettingData;
import com.uu.uunavi.uicell.balloon.util.BalloonDraft;
import com.uu.uunavi.uicell.balloon.util.BalloonHelper;

/**
 * Off the UI thread: catches a balloon near the user. While it asks the state is 101; a caught
 * balloon becomes the page's draft (state 103, which back gives up), none leaves state 102.
 */
class CatchBalloonRunnable implements Runnable {

	private final CellBalloonMain activity;

	CatchBalloonRunnable(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.catchState = 101;
		activity.clearReplyState();
		double[] location = BalloonHelper.getLocation();
		BalloonGettingData balloon = BalloonManager.getInstance().catchBalloon(location[0], location[1]);
		if (balloon != null) {
			activity.currentDraft = BalloonDraft.from(balloon);
			activity.catchState = 103;
		} else {
			activity.currentDraft = null;
			activity.catchState = 102;
			BalloonManager.getInstance().setSending(false);
		}
		activity.busy = false;
		activity.runOnUiThread(new DraftUiUpdater(activity, activity.currentDraft, true));
	}
}
