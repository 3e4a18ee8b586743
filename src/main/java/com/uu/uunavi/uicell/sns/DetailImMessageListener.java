/*
 * Refetches the whole detail for every incoming IM message, whatever it is about, unless the page
 * has no moment yet or is finishing.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * 动态详情：收到账号消息（可能是这条动态的新评论或赞）时重取详情
 */
class DetailImMessageListener implements ImMessageListener {

	private final CellSnsDetail activity;

	DetailImMessageListener(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(ImMessage msg) {
		if (activity.moment != null && !activity.isFinishing()) {
			activity.refreshMoment();
		}
	}
}
