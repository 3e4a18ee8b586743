package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeReplyUser;

/**
 * A tap on the shown answer replies to its author: the answer box says "回复" and the name, and
 * the keyboard opens. One's own answer is not replied to.
 */
final class BestAnswerClickListener implements View.OnClickListener {

	private final CellAskLifeDetial page;

	BestAnswerClickListener(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.menuLayout.setVisibility(View.GONE);
		if (page.bestAnswer == null || page.bestAnswer.getUser() == null) {
			return;
		}
		AskLifeReplyUser author = page.bestAnswer.getUser();
		if (author.getUucode().equals(page.accountManager.getUucode())) {
			return;
		}
		page.isReplyToOther = true;
		page.replyUser = author;
		page.bottomPanel.inputEdit.setHint("回复" + author.getNickname());
		page.requestInputFocus();
		page.bottomPanel.showKeyboard();
	}
}
