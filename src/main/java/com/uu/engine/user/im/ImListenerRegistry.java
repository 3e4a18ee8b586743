/*
 * Keeps one shared list of account-message listeners and only accepts objects that implement
 * ImMessageListener or ImFriendListener, each added once. dispatch gives every message to each
 * listener. An object implementing both interfaces gets it only through ImMessageListener.
 * dispatchUsersChanged reaches only ImMessageListener objects, and dispatchIds only
 * ImFriendListener objects. The copy-on-write list lets listeners unregister while a dispatch is
 * running.
 */
package com.uu.engine.user.im;

import com.uu.engine.user.im.bean.vo.ImMessage;
import com.uu.engine.user.im.business.listener.ImFriendListener;
import com.uu.engine.user.im.business.listener.ImMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 账号消息的监听器登记：一个监听器可以是 ImMessageListener、ImFriendListener 或两者，
 * 收到的账号消息交给每一个，有变化的数据编号交给 ImFriendListener
 */
public class ImListenerRegistry {

	private static final ImListenerRegistry instance = new ImListenerRegistry();

	private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<Object>();

	public static ImListenerRegistry getInstance() {
		return instance;
	}

	public void addListener(Object listener) {
		if (listener instanceof ImMessageListener || listener instanceof ImFriendListener) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	/** 退出时放掉所有监听器 */
	public void release() {
		listeners.clear();
	}

	void dispatch(ImMessage message) {
		for (Object l : listeners) {
			// The else branch relies on addListener having admitted only the two listener types,
			// so the cast cannot fail.
			if (l instanceof ImMessageListener) {
				((ImMessageListener) l).onMessage(message);
			} else {
				((ImFriendListener) l).onMessage(message);
			}
		}
	}

	/** 用户资料变了：交给每个 ImMessageListener */
	void dispatchUsersChanged(List users) {
		for (Object l : listeners) {
			if (l instanceof ImMessageListener) {
				((ImMessageListener) l).onUsersChanged(users);
			}
		}
	}

	void dispatchIds(int... ids) {
		for (Object l : listeners) {
			if (l instanceof ImFriendListener) {
				((ImFriendListener) l).onIdsChanged(ids);
			}
		}
	}
}
