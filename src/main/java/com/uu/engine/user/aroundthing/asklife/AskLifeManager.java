package com.uu.engine.user.aroundthing.asklife;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;
import com.uu.engine.user.aroundthing.asklife.server.AskLifeRequest;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 吉事（问答）：提问与监听器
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

	/**
	 * 把问题发给服务器：发送中，成功时为正常（带服务器的ID），失败时为发送失败，然后通知监听器。
	 * 在工作线程里调用；resend 为重发失败的问题
	 */
	public void sendQuestion(AskLifeAskQuestionBaseInfo question, boolean resend) {
		question.setSend_status(AskLifeAskQuestionBaseInfo.SEND_STATUS_SENDING);
		boolean ok = request.ask(question);
		question.setSend_status(ok ? AskLifeAskQuestionBaseInfo.SEND_STATUS_NORMAL
				: AskLifeAskQuestionBaseInfo.SEND_STATUS_FAILED);
		for (AskLifeListener listener : listeners) {
			listener.onQuestionSent(question, ok);
		}
	}
}
