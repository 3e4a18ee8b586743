package com.uu.uunavi.uicell.balloon;

import com.uu.uunavi.uicell.balloon.adapter.BalloonAdapter;

/**
 * Shows the balloon and its replies: the first time the list gets its adapter, later it is
 * redrawn.
 */
final class RefreshListRunnable implements Runnable {

	private final CellBalloonDetail activity;

	RefreshListRunnable(CellBalloonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.adapter == null) {
			activity.adapter = new BalloonAdapter(activity, activity.balloons, activity.adapterListener);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
