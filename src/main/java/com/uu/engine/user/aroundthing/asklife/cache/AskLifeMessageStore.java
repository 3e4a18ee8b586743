/*
 * Holds incoming ask-life news in memory until the message page drains it, plus a separate unread
 * counter. Draining the list and resetting the counter are independent calls, so the count can
 * stay nonzero after the messages have been taken.
 */
package com.uu.engine.user.aroundthing.asklife.cache;

import com.uu.engine.user.aroundthing.asklife.bean.message.AskLifeNewsBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 吉事的新消息（被回答、被赞、被采纳）：收到后留着，直到消息页取走；未看的条数
 */
public class AskLifeMessageStore {

	private final List<AskLifeNewsBaseInfo> newMessages = new ArrayList<AskLifeNewsBaseInfo>();

	private int newCount;

	public synchronized void addMessage(AskLifeNewsBaseInfo news) {
		// Inserting at index 0 keeps the newest first.
		newMessages.add(0, news);
		newCount++;
	}

	/** 取走还没显示过的新消息，新的在前；没有时为空表 */
	public synchronized List getNewMessages() {
		List<AskLifeNewsBaseInfo> taken = new ArrayList<AskLifeNewsBaseInfo>(newMessages);
		// The list is drained but newCount is left as is; only clearNewCount or clear resets it.
		newMessages.clear();
		return taken;
	}

	public synchronized int getNewCount() {
		return newCount;
	}

	public synchronized void clearNewCount() {
		newCount = 0;
	}

	/** 退出登录时清空 */
	public synchronized void clear() {
		newMessages.clear();
		newCount = 0;
	}
}
