package com.uu.guide.business.eeye;

import com.uu.common.geometry.GEOHelper;
import com.uu.common.geometry.bean.GeoPoint;
import com.uu.guide.bean.EEyeInfo;
import com.uu.guide.bean.UFOInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 电子眼提醒 (无路线; RouteGuider also watches the route's with one): watches the e-eyes ahead of
 * the car. The nearest one within the alert distance and in the driving direction starts a prompt
 * (onStarted, onInfoChanged with it as listed, then onProgress with its distance as the car nears
 * it); once the car has passed it or left its range the prompt stops (onStopped).
 */
public class EEyeManager {

	/** 提醒距离, 米 */
	static final int ALERT_DISTANCE = 500;
	/** 前方的角度范围: 行驶方向左右各 45 度 */
	static final int AHEAD_ANGLE = 45;

	private final List<EEyeNRGuideObserver> observers = new CopyOnWriteArrayList<EEyeNRGuideObserver>();
	private List<EEyeInfo> eyes = new ArrayList<EEyeInfo>();
	private EEyeInfo current;

	public final synchronized void add(EEyeInfo eEyeInfo) {
		if (eEyeInfo != null) {
			eyes.add(eEyeInfo);
		}
	}

	/**
	 * Removes the e-eye at the same position.
	 */
	public final synchronized void remove(EEyeInfo eEyeInfo) {
		int i = indexOf(eEyeInfo);
		if (i >= 0) {
			eyes.remove(i);
		}
	}

	/**
	 * Replaces the e-eye at the same position, or adds it.
	 */
	public final synchronized void update(EEyeInfo eEyeInfo) {
		int i = indexOf(eEyeInfo);
		if (i >= 0) {
			eyes.set(i, eEyeInfo);
		} else {
			add(eEyeInfo);
		}
	}

	/**
	 * The user's own e-eyes and those from the server together become the whole list.
	 */
	public final synchronized void replaceAll(List<EEyeInfo> local, List<EEyeInfo> remote) {
		List<EEyeInfo> all = new ArrayList<EEyeInfo>();
		if (local != null) {
			all.addAll(local);
		}
		if (remote != null) {
			all.addAll(remote);
		}
		eyes = all;
	}

	public final void addObserver(EEyeNRGuideObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public final void removeObserver(EEyeNRGuideObserver observer) {
		observers.remove(observer);
	}

	public final synchronized void onLocation(UFOInfo info) {
		GeoPoint car = info.getPosition();
		int heading = info.getSize();
		if (current != null) {
			int d = distance(car, current.getPosition());
			if (d <= ALERT_DISTANCE && isAhead(car, heading, current.getPosition(), 90)) {
				for (EEyeNRGuideObserver o : observers) {
					o.onProgress(d);
				}
				return;
			}
			current = null;
			for (EEyeNRGuideObserver o : observers) {
				o.onStopped();
			}
		}
		EEyeInfo nearest = null;
		int nearestDistance = Integer.MAX_VALUE;
		for (EEyeInfo eye : eyes) {
			if (eye.getPosition() == null) {
				continue;
			}
			int d = distance(car, eye.getPosition());
			if (d <= ALERT_DISTANCE && d < nearestDistance && isAhead(car, heading, eye.getPosition(), AHEAD_ANGLE)) {
				nearest = eye;
				nearestDistance = d;
			}
		}
		if (nearest != null) {
			current = nearest.copy();
			for (EEyeNRGuideObserver o : observers) {
				o.onStarted();
				o.onInfoChanged(current);
				o.onProgress(nearestDistance);
			}
		}
	}

	private int indexOf(EEyeInfo eEyeInfo) {
		if (eEyeInfo == null || eEyeInfo.getPosition() == null) {
			return -1;
		}
		for (int i = 0; i < eyes.size(); i++) {
			GeoPoint p = eyes.get(i).getPosition();
			if (p != null && p.latitude == eEyeInfo.getPosition().latitude
					&& p.longitude == eEyeInfo.getPosition().longitude) {
				return i;
			}
		}
		return -1;
	}

	private static int distance(GeoPoint a, GeoPoint b) {
		return (int) GEOHelper.distance(a.longitude, a.latitude, b.longitude, b.latitude);
	}

	/**
	 * Whether the point lies within the given angle either side of the heading (degrees from
	 * north). A point on the car itself counts as ahead.
	 */
	private static boolean isAhead(GeoPoint car, int heading, GeoPoint p, int halfAngle) {
		if (car.latitude == p.latitude && car.longitude == p.longitude) {
			return true;
		}
		double bearing = Math.toDegrees(GEOHelper.bearingEncoded(car.longitude, car.latitude, p.longitude, p.latitude));
		double diff = Math.abs(((bearing - heading) % 360 + 360) % 360);
		if (diff > 180) {
			diff = 360 - diff;
		}
		return diff <= halfAngle;
	}
}
