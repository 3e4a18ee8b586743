package com.uu.engine.user.aroundthing.asklife.bean;

import java.util.List;

/**
 * One page of ask-life questions found by a search, with the count of all questions found.
 */
public class AskLifeAskQuestionBaseInfos {

	private int totalPage;
	private List<AskLifeAskQuestionBaseInfo> askLifes;

	public AskLifeAskQuestionBaseInfos(int totalPage, List<AskLifeAskQuestionBaseInfo> askLifes) {
		this.totalPage = totalPage;
		this.askLifes = askLifes;
	}

	/** The count of all questions found (not of pages). */
	public int getTotalPage() {
		return totalPage;
	}

	public List<AskLifeAskQuestionBaseInfo> getAskLifes() {
		return askLifes;
	}
}
