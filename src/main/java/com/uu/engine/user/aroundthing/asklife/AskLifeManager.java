package com.uu.engine.user.aroundthing.asklife;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.bean.AskLifeUserStatistics;
import com.uu.engine.user.aroundthing.asklife.server.AskLifeRequest;
import com.uu.engine.user.im.manager.IMManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 吉事（问答）：提问、取问题、监听器
 */
public class AskLifeManager {

	private static final AskLifeManager instance = new AskLifeManager();

	private final AskLifeRequest request = new AskLifeRequest();

	private final CopyOnWriteArrayList<AskLifeListener> listeners = new CopyOnWriteArrayList<AskLifeListener>();

	public static AskLifeManager getInstance() {
		return instance;
	}

	public void addListener(AskLifeListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(AskLifeListener listener) {
		listeners.remove(listener);
	}

	/** 在后台取一个用户的问答统计，交给监听器（mode 与 cursor 留给分页的统计，现在不用） */
	public void queryUserStatistics(final String uucode, int mode, double cursor) {
		new Thread("asklife-statistics") {
			@Override
			public void run() {
				AskLifeUserStatistics statistics = request.statistics(uucode);
				for (AskLifeListener listener : listeners) {
					listener.onUserStatistics(uucode, statistics);
				}
			}
		}.start();
	}

	/** 每页的问题数 */
	public static final int PAGE_SIZE = 20;

	/**
	 * 取一页问题交给监听器，取到的问题留在缓存里：mode 1 从最新的取起，2 取 cursor（上一页最后一个
	 * 问题的时间）之前的。center 不为null时只要它附近（5公里内）的。在工作线程里调用
	 */
	public List requestQuestions(GeoPoint center, int mode, double cursor) {
		List<AskLifeAskQuestionBaseInfo> questions = request.questions(center, mode == 2 ? cursor : 0, PAGE_SIZE);
		if (questions != null) {
			for (AskLifeAskQuestionBaseInfo q : questions) {
				IMManager.getInstance().getAskLifeCache().saveQuestion(q);
			}
		}
		for (AskLifeListener listener : listeners) {
			listener.onQuestionsLoaded(mode, questions);
		}
		return questions;
	}

	/** 已取到（或提过）的问题，先于网络结果显示；没有时为空表 */
	public List getCachedQuestions() {
		return IMManager.getInstance().getAskLifeCache().getQuestions();
	}

	/** 看过或提过的问题，没见过时为null */
	public AskLifeAskQuestionBaseInfo getQuestion(String questionId) {
		return IMManager.getInstance().getAskLifeCache().getQuestion(questionId);
	}

	/**
	 * 把问题发给服务器：发送中，成功时为正常（带服务器的ID），失败时为发送失败，然后通知监听器。
	 * 在工作线程里调用；resend 为重发失败的问题
	 */
	public void sendQuestion(AskLifeAskQuestionBaseInfo question, boolean resend) {
		question.setSend_status(AskLifeAskQuestionBaseInfo.SEND_STATUS_SENDING);
		boolean ok = request.ask(question);
		question.setSend_status(ok ? AskLifeAskQuestionBaseInfo.SEND_STATUS_NORMAL
				: AskLifeAskQuestionBaseInfo.SEND_STATUS_FAILED);
		IMManager.getInstance().getAskLifeCache().saveQuestion(question);
		for (AskLifeListener listener : listeners) {
			listener.onQuestionSent(question, ok);
		}
	}
}
