/*
 * Singleton that relays heading angles from the platform sensor provider to its own listeners and
 * keeps the latest value. Its constructor registers one SensorListener, so creating the instance
 * is what starts heading updates. LocationManager reads getHeading() to fill the bearing of fixes
 * whose provider is not statusFirst.
 */
package com.uu.uunavi.biz.location;

import com.uu.common.hardware.ProviderFactory;
import com.uu.common.hardware.sensor.SensorListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 传感器管理类
 *
 */
public class SensorManager {
	private static SensorManager instance;

	/**
	 * 方向的监听器
	 */
	private List<SensorChangeListener> sensorListeners = new ArrayList<SensorChangeListener>();

	/**
	 * 车头方向
	 */
	private int heading;
	/**
	 * 返回实例
	 */
	public static SensorManager getInstance() {
		if (instance == null) {
			synchronized (SensorManager.class) {
				if (instance == null) {
					instance = new SensorManager();
				}
			}
		}
		return instance;
	}

	private SensorManager(){
		SensorListener listener = new SensorListener() {
			@Override
			public void onAngleChanged(int x) {
				// The heading is stored before listeners run, so getHeading() called inside a
				// callback already returns the new angle.
				heading = x;
				synchronized (sensorListeners) {
					Iterator<SensorChangeListener> iters = sensorListeners.iterator();
					while (iters.hasNext()) {
						SensorChangeListener listener = iters.next();
						listener.onHeadingChanged(x);
					}
				}
			}
		};
		ProviderFactory.getInstance().getSensorProvider().addListener(listener);
	}
	/**
	 * 添加监听器
	 *
	 * @param listener
	 */
	public final void addListener(SensorChangeListener listener) {
		synchronized (sensorListeners) {
			if (!sensorListeners.contains(listener)) {
				sensorListeners.add(listener);
			}
		}
	}

	/**
	 * 移除监听器
	 *
	 * @param listener
	 */
	public final void removeListener(SensorChangeListener listener) {
		synchronized (sensorListeners) {
			sensorListeners.remove(listener);
		}
	}
	/**
	 * 获取车头朝向
	 *
	 * @return
	 */
	public final int getHeading() {
		// 0 until the first angle arrives.
		return heading;
	}
}
