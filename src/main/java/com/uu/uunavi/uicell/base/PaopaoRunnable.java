package com.uu.uunavi.uicell.base;

import com.uu.lib.uiactor.PaopaoActor;

/**
 * 在界面线程上把一个气泡的内容显示到地图上
 */
class PaopaoRunnable implements Runnable {

	private final CellViewBase activity;

	private final PaopaoActor actor;

	PaopaoRunnable(CellViewBase activity, PaopaoActor actor) {
		this.activity = activity;
		this.actor = actor;
	}

	@Override
	public void run() {
		if (actor.item != null) {
			activity.showPoi(actor.item, false);
		}
	}
}
