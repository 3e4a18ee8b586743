/*
 * UI-thread task for a line detail result. It resets the search state, and on success stores the
 * result in the static BusResultState and then opens the detail list.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.beans.BusDetailResult;
import com.uu.engine.search.SearchStatus;
import com.uu.uunavi.uicommon.BusResultState;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 选中线路的详情（界面线程）：收起等待框，取到站点时记下并打开线路详情页，否则提示
 */
final class BusDetailResultTask implements Runnable {

	private final CellSearchBusRoute activity;
	private final SearchStatus status;
	private final BusDetailResult result;

	BusDetailResultTask(CellSearchBusRoute activity, SearchStatus status, BusDetailResult result) {
		this.activity = activity;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		// The reset runs on success and failure alike, before the result is checked.
		activity.resetSearch();
		// A null status or a null result counts as failure and shows the toast.
		if (status != null && status.isSuccess() && result != null) {
			BusResultState.setDetailResult(result);
			activity.openBusDetailList();
		} else {
			UIActivity.showToast("获取线路详情失败");
		}
	}
}
