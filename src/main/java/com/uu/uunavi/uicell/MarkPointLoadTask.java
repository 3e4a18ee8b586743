/*
 * Reads all saved mark points on a background thread and replaces the map screen's item list with
 * them, holding that list's lock.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;
import java.util.List;

/**
 * 首页的后台线程：读出保存的标记点，作为地图上点选的标记点列表
 */
final class MarkPointLoadTask implements Runnable {

	private final CellFU1 activity;

	MarkPointLoadTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		List<MarkPointInfo> points = MarkPointSync.loadAll();
		// If the thread was interrupted, the old list stays untouched.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		// Clear and refill happen under one lock, so readers that also lock the list never see it
		// half filled; a null result leaves it empty.
		synchronized (activity.itemList) {
			activity.itemList.clear();
			if (points != null) {
				activity.itemList.addAll(points);
			}
		}
	}
}
