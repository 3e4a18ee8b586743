/*
 * Turns row taps on the ask-life main list into activity starts. A question tap reads that row
 * from the activity's items list and passes its author, question id and row position to the detail
 * page, started for result with request code 2. A user tap opens the person page.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;

import com.uu.uunavi.uicell.aroundThing.askLift.actor.AskLifeItemCallback;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;

/**
 * Row taps of the ask-life main list: a question opens its detail page (request 2, whose result
 * updates or removes the row), a user opens the person page.
 */
final class AskLifeItemCallbackImpl implements AskLifeItemCallback {

	private final CellAskLifeMain activity;

	AskLifeItemCallbackImpl(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onQuestionClick(int position) {
		// Positions outside items return early; for example, position 5 when items holds five
		// rows.
		if (position < 0 || position >= activity.items.size()) {
			return;
		}
		activity.menuPanel.setVisibility(android.view.View.GONE);
		AskLifeItem item = (AskLifeItem) activity.items.get(position);
		Intent intent = new Intent(activity, CellAskLifeDetial.class);
		intent.putExtra("commentGravatar", item.getAvatarUrl());
		intent.putExtra("commentName", item.getUserName());
		intent.putExtra("commentUucode", item.getUucode());
		intent.putExtra("question_id", item.getQuestionId());
		intent.putExtra("position", position);
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public void onUserClick(String uucode, int position) {
		Intent intent = new Intent(activity, CellIMPersonDetail.class);
		intent.putExtra("uucode", uucode);
		// Code 3 matches the extra the detail page sends when it opens another user.
		intent.putExtra("code", 3);
		activity.startActivity(intent);
	}
}
