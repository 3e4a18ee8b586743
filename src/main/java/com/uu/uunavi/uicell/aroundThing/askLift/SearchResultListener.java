/*
 * Receives search results from the ask-life manager and applies them on the UI thread. It closes
 * the progress dialog, stops the footer loading, and merges the page into cachedQuestions: page 1
 * or lower replaces the cache, later pages append, and pageIndex becomes the next page to request.
 * Load-more stays on only when the page was full, and an empty cache shows the no-result hint. The
 * other listener callbacks do nothing.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * Results of the page's search (main thread): the first page replaces the list, a later one is
 * added under it; a full page opens loading the next; no result at all says so.
 */
final class SearchResultListener implements AskLifeListener {

	private final CellAskLifeSearchQuestion page;

	SearchResultListener(CellAskLifeSearchQuestion page) {
		this.page = page;
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}

	@Override
	public void onQuestionsSearched(final SearchQuestionRequest search, final List questions) {
		// Identity check: results for any other request object are dropped.
		if (search != page.searchRequest) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				UIActivity.closeDialog();
				page.questionListView.stopLoadMore();
				// A null list means the search failed, so the cache and the list stay as they were
				// and a network toast shows.
				if (questions == null) {
					page.showToast("网络不给力，请稍后再试");
					return;
				}
				if (search.getPage() <= 1) {
					page.cachedQuestions.clear();
				}
				page.cachedQuestions.addAll(questions);
				// For example, results for page 2 set pageIndex to 3 for the next load.
				page.pageIndex = search.getPage() + 1;
				page.updateQuestions(page.cachedQuestions);
				page.refreshAdapter();
				// A page shorter than PAGE_SIZE is taken as the last one and pull-to-load turns
				// off. An exactly full final page leaves it on, and the next load returns an empty
				// list, which turns it off.
				page.questionListView.setPullLoadEnable(questions.size() >= AskLifeManager.PAGE_SIZE);
				page.listLayout.setVisibility(View.VISIBLE);
				page.emptyHintView.setVisibility(page.cachedQuestions.isEmpty() ? View.VISIBLE : View.GONE);
				if (page.cachedQuestions.isEmpty()) {
					page.emptyHintView.setText("没有找到相关的问题");
				}
			}
		});
	}
}
