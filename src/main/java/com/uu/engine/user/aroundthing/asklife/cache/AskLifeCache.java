package com.uu.engine.user.aroundthing.asklife.cache;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 看过和提过的问题，按问题ID留在内存里
 */
public class AskLifeCache {

	private final Map<String, AskLifeAskQuestionBaseInfo> questions = new LinkedHashMap<String, AskLifeAskQuestionBaseInfo>();

	public synchronized void saveQuestion(AskLifeAskQuestionBaseInfo question) {
		if (question != null && question.getQuestion_id() != null) {
			questions.put(question.getQuestion_id(), question);
		}
	}

	/** 问题，没见过时为null */
	public synchronized AskLifeAskQuestionBaseInfo getQuestion(String questionId) {
		return questionId == null ? null : questions.get(questionId);
	}

	/** 留着的问题，按存入的先后 */
	public synchronized List getQuestions() {
		return new ArrayList<AskLifeAskQuestionBaseInfo>(questions.values());
	}
}
