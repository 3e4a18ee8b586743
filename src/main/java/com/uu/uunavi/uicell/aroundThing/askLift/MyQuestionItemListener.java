package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;

import com.uu.uunavi.uicell.aroundThing.askLift.adapter.QuestionItemListener;
import com.uu.uunavi.uicell.aroundThing.askLift.model.AskLifeItem;

/**
 * Rows of the user's questions: a tap opens the question; on one's own page a long press deletes
 * it (the page waits for the server).
 */
final class MyQuestionItemListener implements QuestionItemListener {

	private final CellAskLifeMyQuestionPage page;

	MyQuestionItemListener(CellAskLifeMyQuestionPage page) {
		this.page = page;
	}

	private AskLifeItem itemAt(int position) {
		return position >= 0 && position < page.questionItems.size() ? (AskLifeItem) page.questionItems.get(position)
				: null;
	}

	@Override
	public void onQuestionClick(int position) {
		AskLifeItem item = itemAt(position);
		if (item == null) {
			return;
		}
		Intent intent = new Intent(page, CellAskLifeDetial.class);
		intent.putExtra("question_id", item.getQuestionId());
		page.startActivity(intent);
	}

	@Override
	public void onQuestionLongClick(int position) {
		AskLifeItem item = itemAt(position);
		if (item == null || !page.userCode.equals(page.accountManager.getUserCode())) {
			return;
		}
		page.showDeleteDialog();
		page.askLifeService.deleteQuestion(item.getQuestionId());
	}
}
