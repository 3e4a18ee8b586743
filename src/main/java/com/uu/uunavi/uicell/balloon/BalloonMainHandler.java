package com.uu.uunavi.uicell.balloon;

import android.os.Handler;
import android.os.Message;

/**
 * The balloon scene's reports: 103 the background starts to move (bars hide), 104 it stopped
 * (bars show, the balloon leaves the scene), 105/106 a balloon flies off or is being caught (reply
 * panels close), 108 a caught balloon's burst is over (bars show).
 */
class BalloonMainHandler extends Handler {

	private final CellBalloonMain activity;

	BalloonMainHandler(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 103:
			activity.hideBar();
			break;
		case 104:
			activity.balloonView.setCurrentBalloonState(0);
			activity.showBar();
			break;
		case 105:
		case 106:
			activity.dismissReplyPanels();
			break;
		case 108:
			activity.showBar();
			break;
		default:
			break;
		}
	}
}
