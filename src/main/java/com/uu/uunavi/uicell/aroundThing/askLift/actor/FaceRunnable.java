package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeReplyUser;
import com.uu.uunavi.uicell.aroundThing.askLift.CellAskLifeDetial;

/**
 * The send button of the answer box (run on the main thread): the text, as an answer of the
 * signed-in user to the question (or a reply to the chosen author), goes first in the list and is
 * sent; the box is emptied and closed.
 */
final class FaceRunnable implements Runnable {

	private final AskLifeDetialBottomPanelActor actor;

	FaceRunnable(AskLifeDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		String text = actor.getInputText().trim();
		CellAskLifeDetial page = (CellAskLifeDetial) actor.context;
		if (text.length() == 0 || page.questionId == null) {
			return;
		}
		AccountManager accounts = AccountManager.getInstance();
		AccountInfo me = accounts.getAccountInfo(accounts.getUucode());
		AskLifeReplyUser user = new AskLifeReplyUser();
		user.setUucode(accounts.getUucode());
		if (me != null) {
			user.setNickname(me.getShowName());
			user.setGravatar(me.getGravatar());
		}
		AskLifeAnswerQuestion answer = new AskLifeAnswerQuestion();
		answer.setQuestion_id(page.questionId);
		answer.setUser(user);
		answer.setAnswer(text);
		answer.setCreated_time(System.currentTimeMillis() / 1000.0);
		if (page.isReplyToOther) {
			answer.setReply(page.replyUser);
		}
		page.answers.add(0, answer);
		page.askLifeManager.sendAnswer(answer);

		page.isReplyToOther = false;
		page.resetInput();
		actor.hideFacePanel();
		actor.hideKeyboard();
		page.showAnswerAdapter();
	}
}
