/*
 * Singleton that holds speed, top speed, distance and the last point, all written by
 * LocationManager on each usable statusFirst fix. It does no calculation itself: LocationManager
 * decides when to call notifyListeners, and listeners then read the getters.
 */
package com.uu.uunavi.biz.location;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpeedManager {
	private static SpeedManager instance;

	/**
	 * 速度的监听器
	 */
	private List<SpeedChangeListener> speedListeners = new ArrayList<SpeedChangeListener>();
	/**
	 * A running total that LocationManager caps at 9,999,000.
	 */
	private int distance = 0;
	/**
	 * Whole metres per second, cast from the last fix.
	 */
	private int speed = 0;
	/**
	 * LocationManager only ever raises it, and nothing in this class resets it.
	 */
	private int maxSpeed = 0;

	/**
	 * 上一次的位置的纬度
	 */
	private int latitude = 0;
	/**
	 * 上一次位置的经度
	 */
	private int longitude = 0;

	/**
	 * 返回实例
	 */
	public static SpeedManager getInstance() {
		if (instance == null) {
			synchronized (SpeedManager.class) {
				if (instance == null) {
					instance = new SpeedManager();
				}
			}
		}
		return instance;
	}

	private SpeedManager(){

	}
	/**
	 * 添加监听器
	 *
	 * @param listener
	 */
	public final void addListener(SpeedChangeListener listener) {
		synchronized (speedListeners) {
			if (!speedListeners.contains(listener)) {
				speedListeners.add(listener);
			}
		}
	}

	/**
	 * 移除监听器
	 *
	 * @param listener
	 */
	public final void removeListener(SpeedChangeListener listener) {
		synchronized (speedListeners) {
			speedListeners.remove(listener);
		}
	}
	/**
	 * Each listener is called under the list lock; no values are passed, so listeners read the
	 * getters.
	 */
	public final void notifyListeners() {
		synchronized (speedListeners) {
			Iterator<SpeedChangeListener> iters = speedListeners.iterator();
			while (iters.hasNext()) {
				SpeedChangeListener listener = iters.next();
				listener.onSpeedChanged();
			}
		}
	}

	public final int getSpeed() {
		return this.speed;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}

	public final int getMaxSpeed() {
		return maxSpeed;
	}

	public final void setMaxSpeed(int speed) {
		maxSpeed = speed;
	}

	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int dis) {
		distance = dis;
	}

	public final int getLongitude() {
		return longitude;
	}

	public final void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public final int getLatitude() {
		return latitude;
	}

	public final void setLatitude(int latitude) {
		this.latitude = latitude;
	}
}
