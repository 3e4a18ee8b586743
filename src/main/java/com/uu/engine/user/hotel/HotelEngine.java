package com.uu.engine.user.hotel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 酒店预订：登记在这里的页面收到酒店检索结束的通知
 */
public class HotelEngine {

	private static final HotelEngine instance = new HotelEngine();

	private final CopyOnWriteArrayList<HotelListener> listeners = new CopyOnWriteArrayList<HotelListener>();

	public static HotelEngine getInstance() {
		return instance;
	}

	public void addListener(HotelListener listener) {
		if (listener != null) {
			listeners.addIfAbsent(listener);
		}
	}

	public void removeListener(HotelListener listener) {
		listeners.remove(listener);
	}
}
