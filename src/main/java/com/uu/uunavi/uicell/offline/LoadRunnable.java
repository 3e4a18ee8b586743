/*
 * Wraps actor.loadAreaList in a Runnable so that it can be handed to a thread.
 */
package com.uu.uunavi.uicell.offline;

/**
 * 后台线程里排出城市列表
 */
class LoadRunnable implements Runnable {
	final MapOfflineCityListActor actor;

	LoadRunnable(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.loadAreaList();
	}
}
