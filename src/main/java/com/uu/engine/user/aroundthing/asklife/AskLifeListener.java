package com.uu.engine.user.aroundthing.asklife;

import com.uu.engine.user.aroundthing.asklife.bean.AskLifeAskQuestionBaseInfo;

/**
 * 问题发出后的回调（在发送的线程里调用）
 */
public interface AskLifeListener {

	void onQuestionSent(AskLifeAskQuestionBaseInfo question, boolean success);
}
