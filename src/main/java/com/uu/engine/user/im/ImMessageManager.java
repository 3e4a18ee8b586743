package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImMessageListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号消息的监听器登记与分发
 */
public class ImMessageManager {

	private static final ImMessageManager instance = new ImMessageManager();

	private final CopyOnWriteArrayList<ImMessageListener> listeners = new CopyOnWriteArrayList<ImMessageListener>();

	public static ImMessageManager getInstance() {
		return instance;
	}

	public void addListener(ImMessageListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(ImMessageListener listener) {
		listeners.remove(listener);
	}

	void dispatch(ImMessage message) {
		for (ImMessageListener listener : listeners) {
			listener.onMessage(message);
		}
	}
}
