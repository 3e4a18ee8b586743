/*
 * Ask-life callback for the nearby pager. Loaded questions and new messages both post
 * refreshSearchArroundCount to the UI thread, and question-send results are ignored.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.AskLifeListener;

import java.util.List;

/**
 * 周边页的吉事回调：取回了问题或有了新消息后（在请求的线程里）到界面线程刷新吉事的新消息数
 */
final class SearchArroundAskLifeListener implements AskLifeListener {

	private final CellSearchArroundViewPager activity;

	SearchArroundAskLifeListener(CellSearchArroundViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
		refresh();
	}

	@Override
	public void onNewMessage() {
		refresh();
	}

	private void refresh() {
		// These callbacks come on the request thread, so the count view is updated through
		// runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshSearchArroundCount();
			}
		});
	}
}
