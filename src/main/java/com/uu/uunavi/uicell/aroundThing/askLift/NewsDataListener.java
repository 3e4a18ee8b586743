/*
 * Every callback moves to the UI thread before touching page.messages and ends by refreshing the
 * page's adapter. Updates are matched by question id or answer id. Every message holding the
 * matching part takes the new object, and messages lacking that part are skipped. The sent and
 * list-loaded callbacks do nothing.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;

import java.util.List;

/**
 * While the new-messages page is open: a new message is loaded into the list, and a question or
 * answer fetched in full replaces the partial one its messages hold (main thread).
 */
final class NewsDataListener implements AskLifeListener {

	private final CellAskLifeNewMessages page;

	NewsDataListener(CellAskLifeNewMessages page) {
		this.page = page;
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}

	@Override
	public void onNewMessage() {
		page.runOnUiThread(new Runnable() {
			public void run() {
				// Nothing is passed along; the page loads its messages itself.
				page.loadNewMessages();
			}
		});
	}

	@Override
	public void onQuestionUpdated(final AskLifeAskQuestionBaseInfo question) {
		page.runOnUiThread(new Runnable() {
			public void run() {
				for (Object o : page.messages) {
					AskLifeNewsBaseInfo news = (AskLifeNewsBaseInfo) o;
					AskLifeAskQuestionBaseInfo old = news.getAskLifeAskQuestionBaseInfo();
					// The id is read from the incoming question, so it must carry one. Several
					// messages about the same question are all updated.
					if (old != null && question.getQuestion_id().equals(old.getQuestion_id())) {
						news.setAskLifeAskQuestionBaseInfo(question);
					}
				}
				page.refreshAdapter();
			}
		});
	}

	@Override
	public void onAnswerUpdated(final AskLifeAnswerQuestion answer) {
		page.runOnUiThread(new Runnable() {
			public void run() {
				for (Object o : page.messages) {
					AskLifeNewsBaseInfo news = (AskLifeNewsBaseInfo) o;
					AskLifeAnswerQuestion old = news.getAskLifeAnswerQuestion();
					// The same rule applies to answers: the incoming answer needs an id, and each
					// message holding that answer takes the new object.
					if (old != null && answer.getAnswer_id().equals(old.getAnswer_id())) {
						news.setAskLifeAnswerQuestion(answer);
					}
				}
				page.refreshAdapter();
			}
		});
	}
}
