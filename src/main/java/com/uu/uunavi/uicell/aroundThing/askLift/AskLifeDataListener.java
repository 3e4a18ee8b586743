package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;

import java.util.List;

/**
 * Ask-life answers for the main page (called on the request's thread). A first page (mode 1)
 * replaces the rows, an older page (mode 2) is appended; either way the loading indicator closes.
 * A question sent from here shows on return through the refresh flag (onResume).
 */
final class AskLifeDataListener implements AskLifeListener {

	private final CellAskLifeMain activity;

	AskLifeDataListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onQuestionsLoaded(final int mode, final List questions) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.loading = false;
				if (questions != null) {
					if (mode == 1) {
						activity.infos.clear();
						activity.rawQuestions.clear();
						activity.items.clear();
					}
					activity.rawQuestions.addAll(questions);
					activity.appendItems(questions);
					activity.refreshList();
				}
				if (mode == 1) {
					activity.listView.finishRefresh();
				} else {
					activity.listView.finishLoadMore();
				}
			}
		});
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
	}

	@Override
	public void onNewMessage() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshNewMessageTip();
			}
		});
	}
}
