package com.uu.engine.user.aroundthing.asklife;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;

import java.util.List;

/**
 * 吉事的回调（在请求的线程里调用）：问题发出后，一页问题取回后
 */
public interface AskLifeListener {

	void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success);

	/** 一页问题取回后（mode 1 刷新，2 更早的一页）；没取到时 questions 为null */
	void onQuestionsLoaded(int mode, List questions);

	/** 一个用户的问答统计取回后；没取到时 statistics 为null */
	default void onUserStatistics(String uucode, AskLifeUserStatistics statistics) {
	}
}
