/*
 * Singleton cache of up to three route pass points under keys 10, 11 and 12, plus three boolean
 * flags. Callers get the live map from getPassPoints and change it directly; reset and
 * removeFirstPassPoint clear entries by those keys.
 */
package com.uu.uunavi.biz.route;

import com.uu.guide.bean.RouteCalcPassPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * 途经点信息Cache
 */
public class RoutePassPointCache {
	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static RoutePassPointCache instance;
	
	//存放三个途经点信息
	private Map<Integer, RouteCalcPassPoint> passPoints = new HashMap<Integer, RouteCalcPassPoint>();
	
	private boolean flagFirst = false;
	private boolean flagSecond = false;
	private boolean flagThird = false;
	
	private RoutePassPointCache() {
		
	}
	
	public static synchronized RoutePassPointCache getInstance() {
		if (instance == null) {
			instance = new RoutePassPointCache();
		}
		return instance;
	}

	public final Map<Integer, RouteCalcPassPoint> getPassPoints() {
		return passPoints;
	}

	public final boolean isFlagFirst() {
		return flagFirst;
	}

	public final void setFlagFirst(boolean flagFirst) {
		this.flagFirst = flagFirst;
	}

	public final boolean isFlagSecond() {
		return flagSecond;
	}

	public final void setFlagSecond(boolean flagSecond) {
		this.flagSecond = flagSecond;
	}

	public final boolean isFlagThird() {
		return flagThird;
	}

	public final void setFlagThird(boolean flagThird) {
		this.flagThird = flagThird;
	}
	
	/**
	 * Removes only keys 10, 11 and 12 and clears all three flags; entries under any other key
	 * remain.
	 */
	public final void reset() {
		Map<Integer, RouteCalcPassPoint> points = getInstance().passPoints;
		points.remove(Integer.valueOf(10));
		points.remove(Integer.valueOf(11));
		points.remove(Integer.valueOf(12));
		flagFirst = false;
		flagSecond = false;
		flagThird = false;
	}

	/**
	 * Removes the lowest of keys 10, 11 and 12 that holds a point. With points at 11 and 12, only
	 * 11 is removed. The flags are left unchanged.
	 */
	public final void removeFirstPassPoint() {
		if (passPoints.get(Integer.valueOf(10)) != null) {
			passPoints.remove(Integer.valueOf(10));
		} else if (passPoints.get(Integer.valueOf(11)) != null) {
			passPoints.remove(Integer.valueOf(11));
		} else if (passPoints.get(Integer.valueOf(12)) != null) {
			passPoints.remove(Integer.valueOf(12));
		}
	}
	
}
