package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;

import com.uu.uunavi.uicell.aroundThing.askLift.actor.ItemCallback;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;
import com.uu.uunavi.uicell.im.CellIMPersonDetail;
import com.uu.uunavi.uicell.user.CellUserMyUU;

/**
 * Rows of the similar questions: a question opens its detail, a user opens the person page (one's
 * own: "my UU").
 */
final class SimilarQuestionItemCallback implements ItemCallback {

	private final CellAskLifeSimilarQuestion page;

	SimilarQuestionItemCallback(CellAskLifeSimilarQuestion page) {
		this.page = page;
	}

	@Override
	public void onQuestionClick(int position) {
		if (position < 0 || position >= page.cellList.size()) {
			return;
		}
		AskLifeItem item = page.cellList.get(position);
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
		if (uucode.equals(page.accountManager.getUucode())) {
			intent.setClass(page, CellUserMyUU.class);
		} else {
			intent.setClass(page, CellIMPersonDetail.class);
			intent.putExtra("uucode", uucode);
			intent.putExtra("code", 3);
		}
		page.startActivity(intent);
	}
}
