/*
 * Thin front that registers and unregisters ImMessageListener objects in ImListenerRegistry. It
 * holds no state, so listeners added here receive the same dispatches as those added anywhere
 * else.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.business.listener.ImMessageListener;

/**
 * 账号消息的登记处：与 ImListenerRegistry 是同一处
 */
public class ImMessageCenter {

	private static final ImMessageCenter instance = new ImMessageCenter();

	public static ImMessageCenter getInstance() {
		return instance;
	}

	public void addListener(ImMessageListener listener) {
		ImListenerRegistry.getInstance().addListener(listener);
	}

	public void removeListener(ImMessageListener listener) {
		ImListenerRegistry.getInstance().removeListener(listener);
	}
}
