/*
 * Reads the cached timeline and posts it, then fetches newer moments on this same thread.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈首页第一次显示（在工作线程里）：先显示本机留着的动态，再向服务器取最新的一页
 * （取回后由 MomentDataListener 打开下拉与加载更多）
 */
class LoadInitialDataTask implements Runnable {

	private final CellSnsMain activity;

	LoadInitialDataTask(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// isFirstLoad brackets the first fetch: it is true while loadNewerMoments runs here and
		// false after it returns.
		activity.isFirstLoad = true;
		java.util.List cached = activity.snsService.getTimeline();
		if (!cached.isEmpty()) {
			// The cached moments are posted only when there are any.
			activity.runOnUiThread(new UpdateMomentListTask(activity, cached));
		}
		activity.loadNewerMoments();
		activity.isFirstLoad = false;
	}
}
