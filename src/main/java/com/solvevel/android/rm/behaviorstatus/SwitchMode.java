/*
 * Classifies movement into one of six behavior states from a stream of Android location fixes.
 * processLocation filters each fix through acceptLocation into a bounded history, re-arms a
 * 4-second timer that can start a dedicated GPS listener, then tries the state checks in a fixed
 * order and takes the first that passes. Each check sets an anchor when the newest fixes fit its
 * pattern, then sums per-fix scores from the end of the history back to that anchor. Reaching
 * thresholds.scoreThreshold switches the state, clears every anchor and trims the history to its
 * last fix. Results go to statusData, and entering the stop state sends
 * RoadMatching.lastDrawLocation at speed 0 to the listeners.
 */
package com.solvevel.android.rm.behaviorstatus;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.solvevel.android.location.LocationInt;
import com.solvevel.android.location.SolvevelLocationManager;
import com.solvevel.android.rm.RoadMatching;
import com.solvevel.android.rm.RoadMatching.MatchingModle;
import com.solvevel.android.util.GEOHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SwitchMode {
	/**
	 * Each check method returns false while its own value is already current, so a state is never
	 * re-entered from itself.
	 */
	public enum BehaviorStatus {
		walk,
		carNormal,
		stopStatus,
		carSpeedUp,
		carSpeedDown,
		carLowSpeed
	}

	/**
	 * Receives the current status, raw speed, acceleration, accepted-fix count and the latest
	 * score of every check; its context is set in the constructor.
	 */
	public BehaviorState statusData = new BehaviorState();
	public final BehaviorState.LocationLogger logger = statusData.locationLogger;
	/**
	 * Starting in stopStatus matters: the walk and low-speed scores give extra points only while
	 * this value is stopStatus.
	 */
	private BehaviorStatus status = BehaviorStatus.stopStatus; // 当前状态
	private LocationInt prevLocation = null; // 上一次位置

	/**
	 * Holds LocationInt entries, oldest first, never more than thresholds.historySize; a state
	 * change cuts it back to the newest entry.
	 */
	private List locationHistory = new ArrayList(); // 暂时记住的位置历史
	private List listeners = new ArrayList(); // 观察者队列
	private LocationListener gpsListener = null;
	private LocationManager locationManager = null;
	private BehaviorThresholds thresholds = new BehaviorThresholds(); // 状态判定阈值

	// 为各种不同状态设置的锚点。从队列末端向前直到锚点的各位置用于具体状态的评分。
	private LocationInt walkAnchor = null;
	private LocationInt speedUpAnchor = null;
	private LocationInt speedDownAnchor = null;
	private LocationInt lowSpeedAnchor = null;
	private LocationInt carAnchor = null;
	/**
	 * Copied into stopLocation when the stop state is entered, before resetAnchors clears it.
	 */
	private LocationInt stopAnchor = null;

	/**
	 * Read only by checkWalkStatus, for its extras.
	 */
	private Location currentLocation;
	/**
	 * Reference point for the 30 m bonus in the walk and low-speed scores; kept across resets
	 * until the next stop.
	 */
	private LocationInt stopLocation = null;

	/**
	 * Rebuilt by checkSpeedAndListen when stop() has released it.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;

	public BehaviorStatus getStatus() {
		return status;
	}

	public void setLocation(Location loc) {
		currentLocation = loc;
	}

	public void addListener(LocationListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	/**
	 * Entry point for every fix, both external ones and those from the GPS listener started by
	 * startGpsListener.
	 */
	public void processLocation(Location location) {
		// Logging happens before filtering, so rejected fixes are logged too.
		if (statusData.logEnabled) {
			statusData.locationLogger.log(location, location);
		}

		if (acceptLocation(location)) {
			checkSpeedAndListen(location);
			// The order gives priority: speed-up is tried first and walk last, and once one check
			// passes the later ones are not evaluated for this fix.
			if (checkSpeedUp()) {
				status = BehaviorStatus.carSpeedUp;
				resetAnchors();
				statusData.updateStatus(status);

			}

			else if (checkCarNormal()) {
				status = BehaviorStatus.carNormal;
				resetAnchors();
				statusData.updateStatus(status);
			}

			else if (checkSpeedDown()) {
				status = BehaviorStatus.carSpeedDown;
				resetAnchors();
				statusData.updateStatus(status);

			}

			else if (checkLowSpeed()) {
				status = BehaviorStatus.carLowSpeed;
				resetAnchors();
				statusData.updateStatus(status);

			}

			else if (checkStopStatus()) {
				status = BehaviorStatus.stopStatus;
				// Must run before resetAnchors, which nulls stopAnchor; stopLocation then stays
				// set for later distance bonuses.
				stopLocation = stopAnchor;

				resetAnchors();
				// Sent before the status update, so listeners get the speed-0 fix as the stop is
				// recorded.
				dispatchLastLocation();
				statusData.updateStatus(status);

			}

			else if (checkWalkStatus()) {
				status = BehaviorStatus.walk;
				resetAnchors();
				statusData.updateStatus(status);
			}

		}

	}

	public void removeListener(LocationListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	public boolean isBehaviorReady() {
		// The status counts as ready when no 1 s listener is running, or when
		// SolvevelLocationManager.isReceiveLogIng is set.
		return gpsListener == null || SolvevelLocationManager.isReceiveLogIng;
	}

	/**
	 * 进入静止状态时，将最后绘制的位置以速度0通知所有观察者。
	 */
	private void dispatchLastLocation() {
		// Nothing is sent when no location has been drawn yet.
		if (RoadMatching.lastDrawLocation != null) {
			RoadMatching.lastDrawLocation.setSpeed(0);

			// In bus matching, the extras are replaced by a bundle holding only onRoad=false.
			if (RoadMatching.currMatchType.equals(MatchingModle.bus)) {
				RoadMatching.lastDrawLocation.getExtras().clear();
				Bundle bundle = new Bundle();
				bundle.putBoolean("onRoad", false);
				RoadMatching.lastDrawLocation.setExtras(bundle);
			}

			for (Iterator iter = listeners.iterator(); iter.hasNext();) {
				((LocationListener) iter.next())
						.onLocationChanged(RoadMatching.lastDrawLocation);
			}
		}

	}

	public void stop() {
		// The timer task and the Timer thread are always released; the listener when it exists.
		// The Timer is created again on the next accepted fix.
		if (timerTask != null ) {				
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (gpsListener != null) {
			Log.d("solvevel", "删除1秒一个位置监听器");
			if (locationManager != null) {
				locationManager.removeUpdates(gpsListener);
				gpsListener = null;
			}
		}
	}

	/**
	 * The locationManager check is always true here, since the field starts null.
	 */
	public SwitchMode(Context context) {
		if (locationManager == null) {
			locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
		}

		// 4秒检测一次
		timer = new Timer("BehaviorStatusTimer");
		statusData.context = context;
	}

	/**
	 * Each accepted fix cancels the pending task and schedules a new one 4 s out, so the task
	 * fires only while no accepted fix arrives for 4 s, then repeats every 4 s.
	 */
	private void checkSpeedAndListen(Location location) {
		try {
			if (timerTask != null){
				timerTask.cancel();
				timerTask = null;
			}
			timerTask = new TimerTask() {

				@Override
				public void run() {
					startGpsListener();
				}
			};
			if (timer == null) {
				timer = new Timer("BehaviorStatusTimer");
			}
			timer.schedule(timerTask, 4000, 4000);
			// Below thresholds.gpsListenerSpeed the extra GPS listener is started (a no-op if one
			// exists); at or above it, a running listener is removed.
			if (location.getSpeed() < thresholds.gpsListenerSpeed) {
				startGpsListener();
			} else if (gpsListener != null) { // 判断是否需要取消
												// 1s一个位置监听
				Log.d("solvevel", "删除1秒一个位置监听器");
				if (locationManager != null) {
					locationManager.removeUpdates(gpsListener);
					gpsListener = null;
				}
			}
		} catch (Exception e) {
			Log.e("solvevel", Log.getStackTraceString(e));
		}

	}

	/**
	 * 将位置包装为内部定位格式，并保存到历史队列中。
	 * 精度过低、加速度过大或速度异常的位置不加入队列。
	 * 
	 * @param loc
	 * @return 位置被接受时返回true，否则返回false
	 */
	private boolean acceptLocation(Location loc) {
		// Fixes with accuracy worse than 100 are dropped before any state is touched.
		if (loc.getAccuracy() > 100) {
			return false;
		}
		LocationInt location = new LocationInt();
		location.fromLocation(loc);
		// A rejected fix never becomes prevLocation, so the next fix is compared with the last
		// accepted one.
		if (prevLocation != null) {
			// 加速度高于 10m/s2 的位置不予采用
			if (Math.abs((location.speed - prevLocation.speed) * 1000.0
					/ (location.time - prevLocation.time)) > 10) {
				return false;
			}

			// 速度缺失时：上一速度不高于低速阈值则视为0，否则丢弃该位置
			if (location.speed == -1) {
				if (prevLocation.speed <= thresholds.lowSpeedMax) {
					location.speed = 0;
				} else {
					return false;
				}
			}

			// 与上一位置的距离和时间间隔
			location.distance = (int) GEOHelper.calcDistanceOnEarth(
					location.longitude, location.latitude, prevLocation.longitude,
					prevLocation.latitude);

			location.timeInterval = location.time - prevLocation.time;
		}

		locationHistory.add(location);

		// 最多只要最近的 N 个数据用于循环统计
		if (locationHistory.size() > thresholds.historySize) {
			// Only the oldest entry is removed, since at most one entry is added per call.
			locationHistory.remove(0);
		}

		// This is the raw platform speed, not the value substituted for a missing speed.
		statusData.speed = loc.getSpeed();
		statusData.locationCount++;
		// 加速度
		if (prevLocation != null) {
			statusData.acceleration = 1000.f * (location.speed - prevLocation.speed)
					/ (location.time - prevLocation.time);
		}
		prevLocation = location; // 保存位置、用于下一次状态数据的更新
		return true;
	}

	/**
	 * 重置所有状态相关的锚点，并清空位置队列，仅保留最后一个位置用于与下一个位置的比对。
	 */
	private void resetAnchors() {
		walkAnchor = null;
		speedUpAnchor = null;
		speedDownAnchor = null;
		lowSpeedAnchor = null;
		carAnchor = null;
		stopAnchor = null;

		// Assumes the history is not empty; processLocation calls this only after acceptLocation
		// has added a fix.
		LocationInt tmpLocation = (LocationInt) locationHistory
				.get(locationHistory.size() - 1);
		locationHistory.clear();
		locationHistory.add(tmpLocation);		
	}

	/**
	 * Synchronized because both the Timer thread and processLocation call it; the null check keeps
	 * a single registered listener.
	 */
	final synchronized void startGpsListener() {
		Log.d("solvevel", "判断是否需要启动1秒一个位置监听器");
		if (gpsListener == null) {
			Log.d("solvevel", "启动1秒一个位置监听器");
			gpsListener = new LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location loc) {
					// Coordinates are scaled, passed through GEOHelper.decrypt and scaled back
					// before the fix re-enters processLocation.
					LocationInt location = new LocationInt(loc);
					int[] temp = GEOHelper
							.decrypt((int) (location.longitude / 2560.0 * 1024.0),
									(int) (location.latitude / 2560.0 * 1024.0));
					location.longitude = (int) (temp[0] * 2560.0 / 1024.0);
					location.latitude = (int) (temp[1] * 2560.0 / 1024.0);
					processLocation(location.toLocation());
				}
			};
			if (locationManager != null) {
				// Minimum time and distance of 0 ask for every GPS fix; the main looper delivers
				// the callbacks on the main thread.
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, gpsListener,
						Looper.getMainLooper());
			}
		}
	}

	/**
	 * 行走状态判定。
	 */
	private boolean checkWalkStatus() {
		if (status == BehaviorStatus.walk) {
			return false;
		}
		if (currentLocation != null) {
			Bundle bundle = currentLocation.getExtras();
			if (bundle != null) {
				// getByte returns 0 when the key is missing, so only an explicit value of 2 blocks
				// the walk state.
				if (bundle.getByte("construct") == 2) {
					return false;
				}
			}
		}
		boolean flag = false;
		int score = calcWalkScore();
		// Passing or going negative drops the anchor, so the next fix may start a new one.
		if (score >= thresholds.scoreThreshold) {
			flag = true;
			walkAnchor = null;
		} else if (score < 0) {
			walkAnchor = null;
		}
		statusData.walkScore = score;
		return flag;
	}

	/**
	 * 计算行走状态的得分。任一速度达到跳转门槛时得分为0。
	 */
	private int calcWalkScore() {
		// A new anchor is set only when the newest fix lies in [walkMinSpeed, walkMaxSpeed); the
		// anchor itself is not scored, so a fresh anchor yields 0.
		if (walkAnchor == null) {
			int count = locationHistory.size();
			if (count > 0) {
				LocationInt location = (LocationInt) locationHistory
						.get(count - 1);
				if ((location.speed >= thresholds.walkMinSpeed)
						&& (location.speed < thresholds.walkMaxSpeed)) {
					walkAnchor = location;
				}
			}
		}
		if (walkAnchor != null) {
			int score = 0;
			// Walks from newest to oldest until the anchor; if no entry equals it, the whole
			// history is scored.
			for (int i = locationHistory.size() - 1; i >= 0; i--) {
				LocationInt location = (LocationInt) locationHistory.get(i);
				// 到达锚点即停止
				if (location.equals(walkAnchor)) {
					break;
				}

				if (location.speed < thresholds.walkMinSpeed) {
					score -= 10;
				} else if (location.speed < thresholds.walkPauseSpeed) {
					score += 1; // 可能暂时停顿
				} else if (location.speed < thresholds.walkMaxSpeed) {
					// Walking-speed fixes count 15 each while stopped and 2 otherwise, so leaving
					// a stop is detected sooner.
					if (status == BehaviorStatus.stopStatus) {
						score += 15;
					} else {
						score += 2;
					}
				} else if (location.speed < thresholds.fastWalkSpeed) {
					// The compound assignment casts back to int: from 0 this adds 1, while from -3
					// the result is -1.
					score += 1.5;
				} else if (location.speed < thresholds.walkJumpSpeed) {
					score -= 40;
				} else {
					// One fix at or above walkJumpSpeed cancels the whole score, whatever the
					// other fixes gave.
					return 0; // 超过速度跳转门槛值、一定不能算作步行状态
				}
			}

			// 静止状态下离开静止位置超过30米时加分
			if (status == BehaviorStatus.stopStatus && stopLocation != null) {
				if (locationHistory.size() > 0) {
					LocationInt tmpLocation = (LocationInt) locationHistory
							.get(locationHistory.size() - 1);
					double distance = GEOHelper.calcDistanceOnEarth(
							stopLocation.longitude, stopLocation.latitude,
							tmpLocation.longitude, tmpLocation.latitude);
					if (distance > 30) {
						if (status == BehaviorStatus.stopStatus) {
							score += 20;
							return score;
						}
					}
				}
			}
			return score;
		}

		return 0;
	}

	/**
	 * 车辆正常行驶状态判定。
	 */
	private boolean checkCarNormal() {
		boolean flag = false;
		if (status == BehaviorStatus.carNormal) {
			return false;
		}
		// The anchor needs two fixes: the older one must reach carNormalMinSpeed and the
		// acceleration between them must lie strictly between twice each acceleration threshold.
		if (carAnchor == null) {
			int count = locationHistory.size();
			if (count > 1) {
				LocationInt location1 = (LocationInt) locationHistory
						.get(count - 2);
				LocationInt location2 = (LocationInt) locationHistory
						.get(count - 1);

				// 加速度在正常行驶范围内时建立锚点
				float interval = (float) (location2.time - location1.time) / 1000.f;
				float acc = (location2.speed - location1.speed) / interval;
				if ((location1.speed >= thresholds.carNormalMinSpeed) && (acc < 2 * thresholds.speedUpAcceleration)
						&& (acc > 2 * thresholds.speedDownAcceleration)) {
					// The older fix becomes the anchor, so the pair that set it is scored at once
					// by calcCarNormalScore.
					carAnchor = location1;
				}
			}
		}
		if (carAnchor != null) {
			// With no anchor, carNormalScore in statusData keeps its previous value.
			int score = calcCarNormalScore();
			if (score >= thresholds.scoreThreshold) {
				flag = true;
				carAnchor = null;
			} else if (score < 0) {
				carAnchor = null;
			}
			statusData.carNormalScore = score;
		}
		return flag;
	}

	private int calcCarNormalScore() {
		int score = 0;
		// Scores each consecutive pair, newer index i, stopping when the newer fix equals the
		// anchor; a matching pair adds 30, any other subtracts 30.
		for (int i = locationHistory.size() - 1; i > 0; i--) {
			LocationInt waypoint2 = (LocationInt) locationHistory.get(i - 1);
			LocationInt waypoint1 = (LocationInt) locationHistory.get(i);

			// 到达锚点即停止
			if (waypoint1.equals(carAnchor)) {
				break;
			}

			float interval = (float) (waypoint1.time - waypoint2.time) / 1000.f;
			float acc = (waypoint1.speed - waypoint2.speed) / interval;
			if ((waypoint2.speed >= thresholds.carNormalMinSpeed) && (acc < 2 * thresholds.speedUpAcceleration)
					&& (acc > 2 * thresholds.speedDownAcceleration)) {
				score += 30;
			} else {
				score -= 30;
			}
		}
		return score;
	}

	/**
	 * 停止状态判定。
	 */
	private boolean checkStopStatus() {
		if (status == BehaviorStatus.stopStatus) {
			return false;
		}
		boolean flag = false;
		// Unlike the other checks, a passing score leaves stopAnchor set, since processLocation
		// copies it to stopLocation.
		int score = calcStopScore();
		if (score >= thresholds.scoreThreshold) {
			flag = true;
		} else if (score < 0) {
			stopAnchor = null;
		}
		statusData.stopScore = score;
		return flag;
	}

	private int calcStopScore() {
		int score = 0;
		if (stopAnchor == null) {
			int count = locationHistory.size();

			if (count > 0) {
				LocationInt waypoint = (LocationInt) locationHistory
						.get(count - 1);
				// The anchor needs the newest fix below stopSpeed; later fixes below stillSpeed
				// add 30 each, so two such fixes give 60.
				if (waypoint.speed < thresholds.stopSpeed) {
					stopAnchor = waypoint;
				}
			}
		}
		if (stopAnchor != null) {
			for (int i = locationHistory.size() - 1; i >= 0; i--) {
				LocationInt waypoint = (LocationInt) locationHistory.get(i);
				if (waypoint.equals(stopAnchor)) {
					break;
				}
				if (waypoint.speed < thresholds.stillSpeed) {
					score += 30;
				} else if (waypoint.speed < thresholds.stopSpeed) {
					score += 10;
				} else {
					score -= 30;
				}
			}
			return score;
		}
		return 0;
	}

	/**
	 * 加速状态判定。
	 */
	private boolean checkSpeedUp() {
		if (status == BehaviorStatus.carSpeedUp) {
			return false;
		}
		boolean flag = false;
		int score = calcSpeedUpScore();
		if (score >= thresholds.scoreThreshold) {
			flag = true;
			speedUpAnchor = null;
		} else if (score < 0) {
			speedUpAnchor = null;
		}
		statusData.speedUpScore = score;
		return flag;
	}

	private int calcSpeedUpScore() {
		int score = 0;
		if (speedUpAnchor == null) {
			int count = locationHistory.size();

			if (count > 1) {
				LocationInt waypoint1 = (LocationInt) locationHistory
						.get(count - 2);
				LocationInt waypoint2 = (LocationInt) locationHistory
						.get(count - 1);

				float interval = (float) (waypoint2.time - waypoint1.time) / 1000.f;
				float acc = (waypoint2.speed - waypoint1.speed) / interval;

				// The older fix of the pair is the anchor, so the triggering acceleration is
				// scored immediately.
				if ((acc > thresholds.speedUpAcceleration) && (waypoint1.speed > thresholds.carMinSpeed)) {
					speedUpAnchor = waypoint1;
				}
			}
		}
		if (speedUpAnchor != null) {
			for (int i = locationHistory.size() - 1; i > 0; i--) {
				LocationInt waypoint1 = (LocationInt) locationHistory
						.get(i - 1);
				LocationInt waypoint2 = (LocationInt) locationHistory.get(i);

				if (waypoint2.equals(speedUpAnchor)) {
					break;
				}
				float interval = (float) (waypoint2.time - waypoint1.time) / 1000.f;
				// Acceleration per second times 100, clamped to [-40, 40]; example: a rise of 2
				// over 1000 gives 200, counted as 40, while a drop of 0.1 over 1000 gives -10.
				int acc = (int) ((waypoint2.speed - waypoint1.speed) / interval * 100);
				if (acc > 40) {
					acc = 40;
				}
				if (acc < -40) {
					acc = -40;
				}
				score += acc;
			}
			return score;
		}
		return 0;
	}

	/**
	 * 减速状态判定。
	 */
	private boolean checkSpeedDown() {
		if (status == BehaviorStatus.carSpeedDown) {
			return false;
		}
		boolean flag = false;
		int score = calcSpeedDownScore();
		if (score >= thresholds.scoreThreshold) {
			flag = true;
			speedDownAnchor = null;
		} else if (score < 0) {
			speedDownAnchor = null;
		}
		statusData.speedDownScore = score;
		return flag;
	}

	private int calcSpeedDownScore() {
		int score = 0;
		if (speedDownAnchor == null) {
			int count = locationHistory.size();
			if (count > 1) {
				LocationInt waypoint1 = (LocationInt) locationHistory
						.get(count - 2);
				LocationInt waypoint2 = (LocationInt) locationHistory
						.get(count - 1);

				float interval = (float) (waypoint2.time - waypoint1.time) / 1000.f;
				float acc = (waypoint2.speed - waypoint1.speed) / interval;

				// Unlike speed-up, the speed test here applies to the newer fix of the pair.
				if ((acc < thresholds.speedDownAcceleration) && (waypoint2.speed > thresholds.carMinSpeed)) {
					speedDownAnchor = waypoint1;
				}
			}
		}
		if (speedDownAnchor != null) {
			for (int i = locationHistory.size() - 1; i > 0; i--) {
				LocationInt waypoint1 = (LocationInt) locationHistory
						.get(i - 1);
				LocationInt waypoint2 = (LocationInt) locationHistory.get(i);

				if (waypoint2.equals(speedDownAnchor)) {
					break;
				}

				float interval = (float) (waypoint2.time - waypoint1.time) / 1000.f;
				int acc = (int) ((waypoint2.speed - waypoint1.speed) / interval * 100);

				if (acc > 40) {
					acc = 40;
				}
				if (acc < -40) {
					acc = -40;
				}
				// Subtracting makes a deceleration add points; a drop of 0.3 over 1000 adds 30.
				score -= acc;
			}
			return score;
		}
		return 0;
	}

	/**
	 * 慢速状态判定。
	 */
	private boolean checkLowSpeed() {
		if (status == BehaviorStatus.carLowSpeed) {
			return false;
		}
		boolean flag = false;
		int score = calcLowSpeedScore();
		if (score >= thresholds.scoreThreshold) {
			flag = true;
			lowSpeedAnchor = null;
		} else if (score < 0) {
			lowSpeedAnchor = null;
		}
		statusData.lowSpeedScore = score;
		return flag;
	}

	private int calcLowSpeedScore() {
		int score = 0;
		if (lowSpeedAnchor == null) {
			int count = locationHistory.size();
			if (count > 0) {
				LocationInt waypoint = (LocationInt) locationHistory
						.get(count - 1);
				// The anchor needs the newest fix above walkPauseSpeed and at most lowSpeedMax.
				if ((waypoint.speed <= thresholds.lowSpeedMax)
						&& (waypoint.speed > thresholds.walkPauseSpeed)) {
					lowSpeedAnchor = waypoint;
				}
			}
		}
		if (lowSpeedAnchor != null) {
			for (int i = locationHistory.size() - 1; i >= 0; i--) {
				LocationInt waypoint = (LocationInt) locationHistory.get(i);
				if (waypoint.equals(lowSpeedAnchor)) {
					break;
				}

				// Point bands depend on the current status: speeds from carMinSpeed to
				// lowSpeedMidSpeed give 15 each, but only 3 while walking.
				if (waypoint.speed < thresholds.walkMinSpeed) {
					score -= 10;
				} else if (waypoint.speed < thresholds.carMinSpeed) {
					if (status == BehaviorStatus.walk)
					{
						score += 0;
					} else {
						score += 2;
					}

				}
				else if (waypoint.speed < thresholds.lowSpeedMidSpeed) {
					if (status == BehaviorStatus.walk)
					{
						score += 3;
					} else {
						score += 15;
					}
				}

				else if (waypoint.speed < thresholds.lowSpeedTopSpeed) {
					score += 40;
				} else {
					// This sets the score rather than adding to it; older fixes visited afterwards
					// still change it.
					score = 100;
				}
			}
			// 静止状态下离开静止位置超过30米时加分
			if (status == BehaviorStatus.stopStatus && stopLocation != null) {
				if (locationHistory.size() > 0) {
					LocationInt tmpLocation = (LocationInt) locationHistory
							.get(locationHistory.size() - 1);
					double distance = GEOHelper.calcDistanceOnEarth(
							stopLocation.longitude, stopLocation.latitude,
							tmpLocation.longitude, tmpLocation.latitude);
					if (distance > 30) {
						if (status == BehaviorStatus.stopStatus) {
							score += 20;
							return score;
						}
					}
				}
			}
			return score;
		}
		return 0;
	}

}
