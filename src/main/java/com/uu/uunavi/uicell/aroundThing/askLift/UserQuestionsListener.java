/*
 * Keeps the shown user's question list in step with the ask-life manager. Loaded pages and newly
 * sent questions are matched against page.userCode and merged into page.questions under page.lock,
 * and then a refresh is posted. Deletion results are handled on the UI thread: the question is
 * removed, or a failure toast shows.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * The user's questions page hears its pages of questions (the first replaces the list), how its
 * own new questions were sent, and their deletion.
 */
final class UserQuestionsListener implements AskLifeListener {

	private final CellAskLifeMyQuestionPage page;

	UserQuestionsListener(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	@Override
	public void onUserQuestionsLoaded(String uucode, int mode, List questions) {
		if (!uucode.equals(page.userCode)) {
			return;
		}
		synchronized (page.lock) {
			// Mode 0 replaces the list, but only when data came, so a failed (null) first load
			// keeps the old questions. Other modes append.
			if (mode == 0 && questions != null) {
				page.questions.clear();
			}
			if (questions != null) {
				page.questions.addAll(questions);
			}
		}
		page.postRefresh();
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
		if (question.getUser() == null || !page.userCode.equals(question.getUser().getUucode())) {
			return;
		}
		synchronized (page.lock) {
			// contains relies on the question's equals, so an already listed question is not added
			// twice. New ones go to the top.
			if (!page.questions.contains(question)) {
				page.questions.add(0, question);
			}
		}
		page.postRefresh();
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}

	@Override
	public void onQuestionDeleted(final String questionId, final boolean success) {
		page.runOnUiThread(new Runnable() {
			public void run() {
				UIActivity.closeDialog();
				// The progress dialog closes whatever the outcome; only success removes the row.
				if (success) {
					page.removeQuestion(questionId);
				} else {
					page.showToast("删除失败");
				}
			}
		});
	}
}
