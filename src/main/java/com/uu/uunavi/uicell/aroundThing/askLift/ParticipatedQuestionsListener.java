package com.uu.uunavi.uicell.aroundThing.askLift;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;

import java.util.List;

/**
 * The questions the user answered, as they come back for the participate page: the first page
 * replaces the list, a later one is added under it; then the page shows them.
 */
final class ParticipatedQuestionsListener implements AskLifeListener {

	private final CellAskLifeMyParticipatePage page;

	ParticipatedQuestionsListener(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}

	@Override
	public void onParticipatedQuestionsLoaded(double cursor, List questions) {
		synchronized (page.participateLock) {
			if (questions != null) {
				if (cursor == 0) {
					page.questions.clear();
				}
				page.questions.addAll(questions);
			}
		}
		page.notifyDataChanged();
	}
}
