/*
 * Passes feedback updates to the page that is current at the time of the callback. When no page is
 * current, they are dropped.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.feedback.FeedBackListener;

import java.util.ArrayList;

/**
 * 意见反馈有新消息时通知当前页面
 */
public class UiFeedBackListener implements FeedBackListener {

	@Override
	public void onDataUpdate(int type, String id, int count) {
		UIActivity page = UIActivity.gCurrentActivity;
		if (page != null) {
			page.dealFeedBackDataUpdate(type, id, count);
		}
	}

	@Override
	public void onGetData(ArrayList data) {
		UIActivity page = UIActivity.gCurrentActivity;
		// A null data list is not passed on.
		if (page != null && data != null) {
			page.dealFeedBackGetData(data);
		}
	}
}
