/*
 * Both handlers index page.messages directly, so a position outside the list is ignored.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;
import com.uu.uunavi.uicell.aroundThing.askLift.actor.NewsActionListener;

/**
 * A tap on a new message opens its question; a long press removes the message from the list.
 */
final class NewsItemActionListener implements NewsActionListener {

	private final CellAskLifeNewMessages page;

	NewsItemActionListener(CellAskLifeNewMessages page) {
		this.page = page;
	}

	@Override
	public void onNewsClick(int position) {
		if (position < 0 || position >= page.messages.size()) {
			return;
		}
		// A message without a question has nothing to open, so the tap does nothing.
		AskLifeAskQuestionBaseInfo question = ((AskLifeNewsBaseInfo) page.messages.get(position))
				.getAskLifeAskQuestionBaseInfo();
		if (question == null) {
			return;
		}
		Intent intent = new Intent(page, CellAskLifeDetial.class);
		intent.putExtra("question_id", question.getQuestion_id());
		// The page's coordinates go to the detail page along with the question id.
		intent.putExtra("latitude", page.latitude);
		intent.putExtra("longitude", page.longitude);
		page.startActivity(intent);
	}

	@Override
	public void onNewsLongClick(int position) {
		if (position >= 0 && position < page.messages.size()) {
			// The message leaves only this in-memory list; nothing is sent to a manager.
			page.messages.remove(position);
			page.refreshAdapter();
		}
	}
}
