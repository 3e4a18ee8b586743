package com.uu.engine.user.aroundthing.asklife;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAnswerQuestion;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;

import java.util.List;

/**
 * 吉事的回调（在请求的线程里调用）：问题发出后，一页问题取回后；以下几项只有关心的页面才实现：
 * 一页回答取回后，回答发出后，问题或回答的完整信息取回后，有了新消息时
 */
public interface AskLifeListener {

	void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success);

	/** 一页问题取回后（mode 1 刷新，2 更早的一页）；没取到时 questions 为null */
	void onQuestionsLoaded(int mode, List questions);

	/** 用户 uucode 提的一页问题取回后（mode 0 最新的一页，1 更早的一页）；没取到时 questions 为null */
	default void onUserQuestionsLoaded(String uucode, int mode, List questions) {
	}

	/** 当前用户回答过的一页问题取回后（cursor 0 最新的一页，否则更早的一页）；没取到时 questions 为null */
	default void onParticipatedQuestionsLoaded(double cursor, List questions) {
	}

	/** 问题 questionId 的一页回答取回后（mode 0/1 从最新的取起，2 更早的一页）；没取到时 answers 为null */
	default void onAnswersLoaded(String questionId, int mode, List answers) {
	}

	default void onAnswerSent(AskLifeAnswerQuestion answer, boolean success) {
	}

	/** 搜到的一页问题（search 为所用的条件）；没取到时 questions 为null */
	default void onQuestionsSearched(com.uu.engine.user.aroundthing.asklife.server.request.SearchQuestionRequest search,
			List questions) {
	}

	/** 删问题的结果 */
	default void onQuestionDeleted(String questionId, boolean success) {
	}

	/** 取回了问题的完整信息 */
	default void onQuestionUpdated(AskLifeAskQuestionBaseInfo question) {
	}

	/** 取回了回答的完整信息 */
	default void onAnswerUpdated(AskLifeAnswerQuestion answer) {
	}

	/** 收到了吉事的新消息（被回答、被赞、被采纳） */
	default void onNewMessage() {
	}

	/** 一个用户的问答统计取回后；没取到时 statistics 为null */
	default void onUserStatistics(String uucode, AskLifeUserStatistics statistics) {
	}
}
