/*
 * Carries one pickup reply (status, request and result) to the UI thread. run reads the page's two
 * waiting flags and then clears them, so only the first reply after a flag is set can be shown.
 */
package com.uu.uunavi.uicell.base;

import com.solvevel.android.search.beans.PoiResult;
import com.solvevel.android.search.poi.PickupRequire;
import com.uu.engine.search.SearchStatus;

/**
 * 拾取检索的结果在界面线程上交给地图页面：页面还在等这次拾取且检索成功时，显示拾到的地点；
 * 已取消的拾取晚到的结果不再显示
 */
class PickupResultRunnable implements Runnable {

	private final CellViewBase activity;

	private final SearchStatus status;

	private final PickupRequire require;

	private final PoiResult result;

	PickupResultRunnable(CellViewBase activity, SearchStatus status, PickupRequire require, PoiResult result) {
		this.activity = activity;
		this.status = status;
		this.require = require;
		this.result = result;
	}

	@Override
	public void run() {
		// The flags are read before the reset below. For example, pickupInProgress true with
		// pendingSearch false gives true, and both flags end false. A second reply then finds
		// false and is dropped, unless the page has set a flag again.
		boolean expected = activity.pickupInProgress || activity.pendingSearch;
		activity.pickupInProgress = false;
		activity.pendingSearch = false;
		if (expected && status != null && status.isSuccess() && result != null) {
			activity.showPickupResult(require, result);
		}
	}
}
