/*
 * A UI-thread task that shows one item in the popup bubble.
 */
package com.uu.uunavi.uicell.im;

import com.uu.lib.map.actor.ActorItem;

/**
 * 显示位置：在界面线程上用气泡显示这一项
 */
class ShowLocationPopupRunnable implements Runnable {

	private final CellIMShowLocation activity;

	private final ActorItem item;

	ShowLocationPopupRunnable(CellIMShowLocation activity, ActorItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		// If the popup actor does not exist, nothing is shown. It is brought to the front first so
		// the bubble draws above the other layers.
		if (activity.paopaoActor != null) {
			activity.paopaoActor.bringToFront();
			activity.paopaoActor.showItem(1, item);
		}
	}
}
