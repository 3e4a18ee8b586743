/*
 * Receives SNS results on the request thread and folds them into CellSnsMain. Timeline pages are
 * merged into momentRecords while holding activity.lock. The list is then refreshed, and the pull
 * and load-more states are reset on the UI thread. A finished send clears isPublishing and reloads
 * the newest page.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.data.listener.SnsListener;

import java.util.List;

/**
 * 朋友圈首页的数据回调（在请求的线程里）：取回最新的一页（mode 2）时换掉列表，取回更早的一页（mode 3）
 * 时接在后面；然后收起下拉或“加载中”。发出一条动态后再取一次最新的
 */
class MomentDataListener implements SnsListener {

	private final CellSnsMain activity;

	MomentDataListener(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void onMomentSent(SNSMoment moment, boolean success) {
		// Cleared whether or not the send succeeded, and the reload follows in both cases.
		activity.isPublishing = false;
		activity.loadNewerMoments();
	}

	@Override
	public void onMomentsLoaded(String uucode, List moments) {
		// 一个用户的动态：属于他的主页（CellSnsMyhistoryPage）
	}

	@Override
	public void onTimelineLoaded(final int mode, final List bundles) {
		// Held across clear, append and fillMomentTexts, so other code holding the same lock sees
		// momentRecords only between whole updates.
		synchronized (activity.lock) {
			// A null page leaves the records unchanged, but the list controls below are still
			// reset.
			if (bundles != null) {
				if (mode == 2) {
					activity.momentRecords.clear();
				}
				activity.momentRecords.addAll(bundles);
				activity.fillMomentTexts();
			}
		}
		activity.refreshMomentList();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Re-enabled for any mode. Then mode 2 ends the pull, an older page that is null
				// or empty resets the load state, and any other page finishes load-more.
				activity.momentList.setRefreshAndLoadEnabled(true);
				if (mode == 2) {
					activity.momentList.completeRefresh();
				} else if (bundles == null || bundles.isEmpty()) {
					activity.momentList.resetLoadState();
				} else {
					activity.momentList.finishLoadMore();
				}
			}
		});
	}
}
