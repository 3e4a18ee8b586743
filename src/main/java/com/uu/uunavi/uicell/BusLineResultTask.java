/*
 * UI-thread task for a bus line search that branches on the request mode. Success needs a
 * successful status, a result, and a selected route inside that result.
 */
package com.uu.uunavi.uicell;

import com.solvevel.android.search.beans.BusLineResult;
import com.uu.engine.search.SearchStatus;
import com.uu.engine.search.bus.BusLineRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 公交线路检索的结果（界面线程）：联想（方式 1）列在输入框下；按名称检索（方式 2）收起等待框，有结果时打开线路列表，没有时提示
 */
final class BusLineResultTask implements Runnable {

	private final CellSearchBusRoute activity;
	private final BusLineRequest request;
	private final SearchStatus status;
	private final BusLineResult result;

	BusLineResultTask(CellSearchBusRoute activity, BusLineRequest request, SearchStatus status, BusLineResult result) {
		this.activity = activity;
		this.request = request;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		boolean success = status != null && status.isSuccess() && result != null
				&& result.getSelectedRouteResult() != null;
		// In mode 1, only a success does anything. A failure shows nothing and does not reset the
		// search state.
		if (request.getRequestMode() == 1) {
			if (success) {
				activity.showBusLineResult(result, request);
			}
			return;
		}
		// Every other mode resets the search before it opens the route list or shows the toast.
		activity.resetSearch();
		if (success) {
			// openRouteList receives the request, not the result.
			activity.openRouteList(request);
		} else {
			UIActivity.showToast("没有找到这条公交线路");
		}
	}
}
