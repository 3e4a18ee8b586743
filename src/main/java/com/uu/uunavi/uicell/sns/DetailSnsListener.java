/*
 * Filters the SNS callbacks down to this page's moment and forwards them to the page; only the
 * send result is moved onto the UI thread here.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSMoment;
import com.uu.engine.user.sns.data.listener.SnsListener;
import com.uu.engine.user.sns.server.SnsServerResponse;

import java.util.List;

/**
 * 动态详情的数据回调（在请求的线程里）：这条动态的评论、赞与详情结果交给本页；重发的结果改发送状态
 */
class DetailSnsListener implements SnsListener {

	private final CellSnsDetail activity;

	DetailSnsListener(CellSnsDetail activity) {
		this.activity = activity;
	}

	/**
	 * A null id never matches.
	 */
	private boolean mine(String momentId) {
		return momentId != null && momentId.equals(activity.momentId);
	}

	@Override
	public void onMomentSent(final SNSMoment moment, final boolean success) {
		// Reference comparison: only the exact moment object this page holds counts.
		if (moment != activity.moment) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// State 1 on success, 3 on failure; actions are enabled only after a successful
				// send.
				activity.updateSendState(success ? 1 : 3);
				if (success) {
					activity.enableActions();
				}
			}
		});
	}

	@Override
	public void onMomentsLoaded(String uucode, List moments) {
	}

	@Override
	public void onCommentsChanged(String momentId, List changes) {
		if (mine(momentId)) {
			activity.onCommentsChanged(changes);
		}
	}

	@Override
	public void onPraisesChanged(String momentId, List changes) {
		if (mine(momentId)) {
			activity.onPraisesChanged(changes);
		}
	}

	@Override
	public void onMomentDetail(String momentId, SnsServerResponse response) {
		if (!mine(momentId)) {
			return;
		}
		// Only an OK response replaces the moment, but every response, OK or not, is then passed
		// to handleServerResult.
		if (response.getCode() == SnsServerResponse.OK) {
			activity.onMomentLoaded(activity.snsManager.getDynamicMoment(momentId));
		}
		activity.handleServerResult(response);
	}
}
