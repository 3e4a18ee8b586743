/*
 * Passes manager events about this detail page's question to the page on the UI thread. On the way
 * it updates the page's question, questionId, answers and answerCount, then calls the page's
 * update methods. Events are matched by question id. A resent question also matches when it is the
 * page's own object. Any other question's events are dropped before reaching the UI thread.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.AskLifeManager;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.List;

/**
 * What the detail page hears from the ask-life manager, about its own question only: how the
 * question (on resend) and an answer were sent, each page of answers, and its deletion. Each is
 * shown on the main thread.
 */
final class AskLiftDetialCallback implements AskLifeListener {

	private final CellAskLifeDetial page;

	AskLiftDetialCallback(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public void onQuestionSent(final AskLifeAskQuestionBaseInfo question, boolean success) {
		// The object check lets the page's own question match before it has an id. Otherwise ids
		// are compared, and a null id never matches.
		if (question != page.question
				&& (question.getQuestion_id() == null || !question.getQuestion_id().equals(page.questionId))) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				// Both fields take the event's values, so later answer and delete events are
				// matched against the id now held.
				page.question = question;
				page.questionId = question.getQuestion_id();
				page.updateBottomState(question.getSend_status());
				page.updateSendStatus(question.getSend_status());
			}
		});
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}

	@Override
	public void onAnswersLoaded(String questionId, final int mode, final List answers) {
		// equals is called on the event's id; a null page.questionId simply fails the match.
		if (!questionId.equals(page.questionId)) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				// Both indicators stop even when answers is null, so a failed load still leaves
				// the list idle.
				page.listView.stopRefresh();
				page.listView.stopLoadMore();
				// the load is over: the answer bar and buttons, which enterAnswerMode locked for it, follow the question's state again
				if (page.question != null) {
					page.updateBottomState(page.question.getSend_status());
				}
				if (answers == null) {
					return;
				}
				// Mode 2 appends a further page and any other mode replaces the list. For example,
				// mode 2 with 5 answers on 20 shown gives 25 rows.
				if (mode != 2) {
					page.answers.clear();
				}
				page.answers.addAll(answers);
				// Load-more stays on only after a full page; a page shorter than PAGE_SIZE turns
				// it off.
				page.listView.setPullLoadEnable(answers.size() >= AskLifeManager.PAGE_SIZE);
				page.emptyLayout.setVisibility(page.answers.isEmpty() ? View.VISIBLE : View.GONE);
				page.showAnswerAdapter();
			}
		});
	}

	@Override
	public void onAnswerSent(final AskLifeAnswerQuestion answer, final boolean success) {
		if (page.questionId == null || !page.questionId.equals(answer.getQuestion_id())) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				if (success) {
					// The count is raised locally, not reloaded from the manager.
					page.answerCount++;
					page.answerCountText.setText(String.valueOf(page.answerCount));
				} else {
					// The failed answer is taken out by equals against the object passed back.
					page.answers.remove(answer);
					Toast.makeText(page, "回答发送失败", Toast.LENGTH_SHORT).show();
				}
				page.showAnswerAdapter();
			}
		});
	}

	@Override
	public void onQuestionDeleted(String questionId, final boolean success) {
		if (!questionId.equals(page.questionId)) {
			return;
		}
		page.runOnUiThread(new Runnable() {
			public void run() {
				UIActivity.closeDialog();
				if (success) {
					// The "deleted" extra on the page's own intent goes back to the caller with
					// RESULT_OK.
					page.setResult(Activity.RESULT_OK, page.getIntent().putExtra("deleted", true));
					page.finish();
				} else {
					Toast.makeText(page, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
