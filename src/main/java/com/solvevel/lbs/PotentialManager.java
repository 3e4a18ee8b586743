/*
 * Starts and stops GPS-based recording. init loads a native library, registers a LocationTracker
 * that feeds a NaviStatus recorder, starts a PotentialCollector and schedules a timer task that
 * calls record periodically. stop undoes these in turn and records once more. Any exception in
 * init or stop is caught and logged.
 */
package com.solvevel.lbs;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.solvevel.lbs.location.LocationTracker;
import com.solvevel.lbs.core.PotentialCollector;
import com.solvevel.lbs.core.PotentialConfig;
import com.solvevel.lbs.data.NaviStatus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 对外接口
 */
public class PotentialManager {

	private final String provider = LocationManager.GPS_PROVIDER;
	private LocationTracker listener = null;
	/**
	 * Static, so the collector and timer are shared by every PotentialManager instance, and the
	 * latest init replaces them.
	 */
	public static PotentialCollector collector = null;
	private NaviStatus dataRecorder = null;
	private TimerTask timerTask = null;
	private Thread thread = null;
	public static Timer timer = null;
	private LocationManager locationManager = null;

	public PotentialManager() {
	}

	/**
	 * 初始化
	 * 
	 * @param appId
	 * @param appKey
	 * @param mapType 地图类型
	 */
	public void init(Context context, String appId, String appKey, int mapType) {
		try {
			// With PotentialConfig.disabled set, init does nothing, so later calls such as
			// setNaviStatus are ignored.
			if (PotentialConfig.disabled)
				return;
		
			System.loadLibrary("potential_decrypt");
			
			timer = new Timer("PotentialManagerTimer");
			
			if (locationManager == null) {
				if (Looper.myLooper() == null)
					Looper.prepare();
				locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			}
			dataRecorder = new NaviStatus(appId, appKey, mapType, System.currentTimeMillis());
			listener = new LocationTracker(dataRecorder);
			// Updates are delivered on the main looper, so LocationTracker runs on the main thread
			// whichever thread called init.
			locationManager.requestLocationUpdates(provider, PotentialConfig.gpsInterval, PotentialConfig.minDistance, listener,Looper.getMainLooper());

			collector = new PotentialCollector();
			collector.start();
			
			// A task is built only when none exists. stop clears it because a cancelled TimerTask
			// cannot be scheduled again.
			if (timerTask == null) {
				timerTask = new TimerTask() {
					@Override
					public void run() {
						if (Looper.myLooper() == null)
							Looper.prepare();
						long calStart = System.currentTimeMillis();
						dataRecorder.record();
						// Stores how long this record call took, in milliseconds.
						com.solvevel.lbs.stats.PotentialStats.recordDuration = System.currentTimeMillis() - calStart;
					}
				};
			} 
			
			timer.schedule(timerTask, PotentialConfig.timerPeriod,PotentialConfig.timerPeriod);
			
		} catch (Throwable th) {
			Log.e("PotentialManager", Log.getStackTraceString(th));
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		try {
			if (listener != null) {
				if (locationManager != null) {
					locationManager.removeUpdates(listener);
					locationManager = null;
				}
				listener = null;
			}
			
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
			
			if (dataRecorder != null) {
				// Records a last time after the periodic task has been cancelled, then drops the
				// recorder.
				dataRecorder.record();
				dataRecorder = null;
			}

			if (collector != null) {
				collector.stop();
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * 可用于替换默认配置
	 */
	public void setConfigerPs(long gpsInterval, float minDistance,
			                  int tryTimes, long purgeSpan) {
		PotentialConfig.configure(gpsInterval, minDistance, tryTimes, purgeSpan);
	}
	
	/**设置导航状态id
	 * @param aid 导航状态id
	 */
	public void setNaviStatus(byte aid) {
		// Ignored before init or after stop, when no recorder exists.
		if (dataRecorder != null) 
			dataRecorder.setNaviStatus(aid);
	}
	
	/**设置是否需要导航状态id
	 * @param isNeedNavi 是否需要导航状态id
	 */
	public void setNeedNaviStatus(boolean isNeedNavi) {
		NaviStatus.needNaviStatus = isNeedNavi;
	}
}
