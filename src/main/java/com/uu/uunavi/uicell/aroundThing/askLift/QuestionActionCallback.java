/*
 * Turns taps on question-list rows into page navigation. A row position looks up an AskLifeItem in
 * the shared list, and its id, avatar, name and uucode go to the detail page; a tapped uucode
 * opens either the signed-in user's own page or the person page. The list is kept by reference, so
 * items the owning page adds to that same list later are reachable without a new callback.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.content.Intent;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.ItemCallback;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.user.CellUserMyUU;

import java.util.List;

/**
 * Rows of the search (and of the similar questions): a question opens its detail, a user opens the
 * person page (one's own: "my UU").
 */
class QuestionActionCallback implements ItemCallback {

	private final Activity page;
	private final List items;

	QuestionActionCallback(CellAskLifeSearchQuestion page) {
		this(page, page.questionItems);
	}

	QuestionActionCallback(Activity page, List items) {
		this.page = page;
		this.items = items;
	}

	@Override
	public void onQuestionClick(int position) {
		// Positions outside the list, such as -1 or one equal to the size, are ignored instead of
		// throwing IndexOutOfBoundsException.
		if (position < 0 || position >= items.size()) {
			return;
		}
		AskLifeItem item = (AskLifeItem) items.get(position);
		Intent intent = new Intent(page, CellAskLifeDetial.class);
		intent.putExtra("question_id", item.getQuestionId());
		intent.putExtra("commentGravatar", item.getAvatarUrl());
		intent.putExtra("commentName", item.getUserName());
		intent.putExtra("commentUucode", item.getUucode());
		page.startActivity(intent);
	}

	@Override
	public void onUserClick(String uucode, int position) {
		Intent intent = new Intent();
		// equals is called on the tapped uucode, so it must not be null. A match with the
		// signed-in account sends the user to their own page, which takes no extras.
		if (uucode.equals(AccountManager.getInstance().getUucode())) {
			intent.setClass(page, CellUserMyUU.class);
		} else {
			intent.setClass(page, CellIMPersonDetail.class);
			intent.putExtra("uucode", uucode);
			intent.putExtra("code", 3);
		}
		page.startActivity(intent);
	}
}
