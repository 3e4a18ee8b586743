/*
 * Front for account-message listeners that forwards registration to ImListenerRegistry. dispatch
 * first passes the message to ImContactManager.addMessage, then to every listener, then sends the
 * message's account code as a changed id.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.ImMessage;

/**
 * 账号消息的分发：监听器登记在 ImListenerRegistry
 */
public class ImMessageManager {

	private static final ImMessageManager instance = new ImMessageManager();

	public static ImMessageManager getInstance() {
		return instance;
	}

	/** 登记 ImMessageListener 或 ImFriendListener */
	public void addListener(Object listener) {
		ImListenerRegistry.getInstance().addListener(listener);
	}

	public void removeListener(Object listener) {
		ImListenerRegistry.getInstance().removeListener(listener);
	}

	/** 把一条账号消息交给监听器；消息的编号作为有变化的数据编号 */
	void dispatch(ImMessage message) {
		ImContactManager.getInstance().addMessage(message);
		ImListenerRegistry.getInstance().dispatch(message);
		ImListenerRegistry.getInstance().dispatchIds(message.getAccountMsg().getCode());
	}
}
