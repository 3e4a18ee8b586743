/*
 * Turns engine callbacks into SnsUpdate lists for one user's history page, adding each loaded or
 * newly sent moment through handleUpdates.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.bean.communication.SnsUpdate;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.server.SnsServerResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个用户的朋友圈主页的数据回调（在请求的线程里）：这个用户的一页动态取回后并进列表；没取到时
 * 报失败，没有更多时报一次
 */
class SnsHistoryListener implements SnsListener {

	private final CellSnsMyhistoryPage activity;

	SnsHistoryListener(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void onMomentSent(SNSMoment moment, boolean success) {
		// A moment that was just sent is added only on the user's own page.
		if (success && activity.isSelf) {
			List updates = new ArrayList();
			updates.add(new SnsUpdate("add", moment));
			activity.handleUpdates(updates);
		}
	}

	@Override
	public void onMomentsLoaded(String uucode, List moments) {
		// Results loaded for any other user are ignored.
		if (uucode == null || !uucode.equals(activity.uucode)) {
			return;
		}
		// A null list means the request failed: it reports the failure and passes null updates.
		if (moments == null) {
			activity.handleServerResult(new SnsServerResponse(SnsServerResponse.FAILED));
			activity.handleUpdates(null);
			return;
		}
		// An empty page is reported as OK, and the empty update list is still passed on
		// afterwards.
		if (moments.isEmpty()) {
			activity.handleServerResult(new SnsServerResponse(SnsServerResponse.OK));
		}
		List updates = new ArrayList();
		for (int i = 0; i < moments.size(); i++) {
			updates.add(new SnsUpdate("add", (SNSMoment) moments.get(i)));
		}
		activity.handleUpdates(updates);
	}
}
