/*
 * Passes integer event codes to registered listeners in registration order. The copy-on-write list
 * lets post iterate over a snapshot, so registering during delivery does not disturb the loop.
 */
package com.uu.engine.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 引擎事件的通知：登记的监听者收到每个事件的编号
 */
public class EngineNotifier {

	public interface Listener {
		void onEngineEvent(int event);
	}

	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public void register(Listener listener) {
		if (listener != null) {
			// addIfAbsent skips a listener already registered, so no listener hears an event
			// twice.
			listeners.addIfAbsent(listener);
		}
	}

	public void post(int event) {
		for (Listener listener : listeners) {
			listener.onEngineEvent(event);
		}
	}
}
