/*
 * Stores question-and-answer statistics on the detail page when they arrive for the uucode it
 * shows. Null statistics or another uucode are dropped. No redraw happens here, and the other two
 * callbacks do nothing.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.aroundthing.asklife.AskLifeListener;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;

import java.util.List;

/**
 * 资料页听吉事：取回这个人的问答统计时记下；提问、问题列表与本页无关
 */
class PersonDetailAskLifeListener implements AskLifeListener {

	private final CellIMPersonDetail activity;

	PersonDetailAskLifeListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onUserStatistics(String uucode, AskLifeUserStatistics statistics) {
		if (statistics != null && uucode.equals(activity.uucode)) {
			activity.statistics = statistics;
		}
	}

	@Override
	public void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success) {
	}

	@Override
	public void onQuestionsLoaded(int mode, List questions) {
	}
}
