package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest;

import java.util.List;

/**
 * Results of the similar-question search (main thread): each page is added under the list, the
 * header counts the questions found, and a full page lets the list load the next.
 */
final class AskLifeResultListener implements AskLifeListener {

	private final CellAskLifeSimilarQuestion page;

	AskLifeResultListener(CellAskLifeSimilarQuestion page) {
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
		if (search != page.searchRequest) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				page.listView.stopLoadMore();
				if (questions == null) {
					page.showToast("网络不给力，请稍后再试");
					return;
				}
				if (search.getPage() <= 1) {
					page.questionList.clear();
				}
				page.questionList.addAll(questions);
				page.page = search.getPage() + 1;
				boolean more = questions.size() >= AskLifeManager.PAGE_SIZE;
				// Without a count from the server, a full page means at least one more question.
				page.totalPage = page.questionList.size() + (more ? 1 : 0);
				page.countText.setText("共找到" + page.questionList.size() + "条相似问题");
				page.listView.setPullLoadEnable(more);
				page.fillItems(page.questionList);
				page.refreshAdapter();
			}
		});
	}
}
