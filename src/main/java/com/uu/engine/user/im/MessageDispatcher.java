/*
 * Registers ImMessageListener objects in the shared ImListenerRegistry and also holds the chat
 * page's current uucode. The volatile field makes a value set on one thread visible to others.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * 聊天页收账号消息的登记处：同 ImListenerRegistry，另记着聊天页的当前账号
 */
public class MessageDispatcher {

	public static final MessageDispatcher INSTANCE = new MessageDispatcher();

	private volatile String currentUser;

	public void addListener(ImMessageListener listener) {
		ImListenerRegistry.getInstance().addListener(listener);
	}

	public void removeListener(ImMessageListener listener) {
		ImListenerRegistry.getInstance().removeListener(listener);
	}

	public void setCurrentUser(String uucode) {
		currentUser = uucode;
	}

	public String getCurrentUser() {
		return currentUser;
	}
}
