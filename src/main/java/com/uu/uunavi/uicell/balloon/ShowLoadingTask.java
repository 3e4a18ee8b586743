package com.uu.uunavi.uicell.balloon;

import android.view.View;

import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * On the UI thread: the title bar's icon turns while a balloon is being caught.
 */
class ShowLoadingTask implements Runnable {

	private final CellBalloonMain activity;

	ShowLoadingTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.iconView.setVisibility(View.VISIBLE);
		ChatUtils.startLoadingAnimation(activity.iconView);
	}
}
