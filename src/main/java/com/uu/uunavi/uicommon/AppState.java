/*
 * Static state shared between pages: three volatile flags, the picture list for the ask-life
 * big-picture page, and a question with its first page of similar questions. The object fields use
 * synchronized static accessors that lock on the class, so any two of them wait for each other.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfos;

import java.util.List;

/**
 * 页面之间共用的状态
 */
public class AppState {

	/** 主地图页打开时直接显示周边 */
	public static volatile boolean showAround = false;

	/** 周边动态需要刷新 */
	public static volatile boolean needRefresh = false;

	/** 下一个页面是登录成功后跳转过去的 */
	public static volatile boolean isLoginRedirect = false;

	/**
	 * Keeps the given list reference until it is replaced. Null until it is first set.
	 */
	private static List pictureList;

	/** 问生活大图页要查看的图片 */
	public static synchronized List getPictureList() {
		return pictureList;
	}

	public static synchronized void setPictureList(List list) {
		pictureList = list;
	}

	private static AskLifeAskQuestionBaseInfo question;
	/**
	 * The question and its similar results are set separately, so a reader may see one updated
	 * before the other.
	 */
	private static AskLifeAskQuestionBaseInfos similarQuestions;

	/** 相似问题页要显示的问题 */
	public static synchronized AskLifeAskQuestionBaseInfo getQuestion() {
		return question;
	}

	public static synchronized void setQuestion(AskLifeAskQuestionBaseInfo value) {
		question = value;
	}

	/** 相似问题页已取到的第一页结果（没有时为null，页面自己去搜） */
	public static synchronized AskLifeAskQuestionBaseInfos getSimilarQuestions() {
		return similarQuestions;
	}

	public static synchronized void setSimilarQuestions(AskLifeAskQuestionBaseInfos value) {
		similarQuestions = value;
	}
}
