/*
 * Answers where the session is: the current city, the default centre point, and the last map
 * centre and own position kept by LastPositionStore. The current city is created lazily with
 * Beijing defaults, and the login point is taken once from the first fix LocationProvider has and
 * then kept. A pending map state becomes a MapState only while PendingMapState says one is
 * waiting. The static fields are shared by every caller, and the lazily set ones and the drive
 * state are read and written under the class lock.
 */
package com.uu.lib.common;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.search.model.CityRecord;
import com.uu.engine.user.account.AccountManager;
import com.uu.engine.user.account.beans.AccountInfo;
import com.uu.lib.location.LocationProvider;
import com.uu.lib.location.model.GeoPosition;
import com.uu.lib.map.state.MapState;
import com.uu.lib.util.state.DriveStateInfo;
import com.uu.uunavi.uicommon.LastPositionStore;
import com.uu.uunavi.uicommon.PendingMapState;

/**
 * 当前会话的位置信息：所在城市、上次的位置与地图中心、默认中心点
 */
public class AccountSession {

	/** 没有其他来源时的城市：北京市 */
	public static final int DEFAULT_CITY_CODE = 110000;

	/** 默认中心点（北京市中心），度 × 3600 × 2560 */
	private static final int DEFAULT_LATITUDE = (int) (39.9087 * 3600 * 2560);

	/**
	 * Both defaults are cast toward zero, e.g. 39.9087 × 9 216 000 = 367 798 579.2, which is
	 * stored as 367 798 579.
	 */
	private static final int DEFAULT_LONGITUDE = (int) (116.3975 * 3600 * 2560);

	private static final AccountSession instance = new AccountSession();

	private static CityRecord currentCity;

	private static GeoPoint loginPoint;

	private static DriveStateInfo driveState;

	public static AccountSession getInstance() {
		return instance;
	}

	/** 当前登录用户的资料，没有登录时为空 */
	public static AccountInfo getAccountInfo() {
		AccountManager manager = AccountManager.getInstance();
		String userId = manager.getUserId();
		// A null or empty user id counts as not logged in, so the account manager is asked only
		// for a real id.
		return userId == null || userId.length() == 0 ? null : manager.getAccountInfo(userId);
	}

	/**
	 * 所在城市，未知时为北京市
	 */
	public static synchronized CityRecord getCurrentCity() {
		// The default city is built once and the same instance is returned afterwards, so a change
		// a caller makes to it is seen by every other caller.
		if (currentCity == null) {
			currentCity = new CityRecord();
			currentCity.setCityCode(DEFAULT_CITY_CODE);
			currentCity.setCityName("北京市");
			currentCity.setRegionName("");
			currentCity.center = getDefaultPoint();
		}
		return currentCity;
	}

	/**
	 * This instance method goes through the static getter, so it also yields 110000 when no city
	 * has been set.
	 */
	public int getCurrentCityCode() {
		return getCurrentCity().getCityCode();
	}

	public static GeoPoint getDefaultPoint() {
		return new GeoPoint(DEFAULT_LATITUDE, DEFAULT_LONGITUDE);
	}

	public static GeoPoint getDefaultCenter() {
		return getDefaultPoint();
	}

	/**
	 * 上次离开地图时我的位置
	 */
	public static GeoPoint getLastPoint() {
		return LastPositionStore.getMyLocation();
	}

	/**
	 * 上次离开地图时的地图中心
	 */
	public static GeoPoint getLastCenter() {
		return LastPositionStore.getMapCenter();
	}

	/**
	 * 用户的地图中心：上次离开地图时的地图中心
	 */
	public static GeoPoint getConfiguredPoint() {
		// This returns the same stored map centre as getLastCenter.
		return LastPositionStore.getMapCenter();
	}

	/**
	 * 本次会话第一次定位到的位置，还没有定位时为null
	 */
	public static synchronized GeoPoint getLoginPoint() {
		// While no fix exists this stays null and every call tries again; once it is set it is
		// never replaced, so later fixes do not move it.
		if (loginPoint == null) {
			GeoPosition position = LocationProvider.getLastLocation();
			if (position != null) {
				loginPoint = new GeoPoint(position.getLatitude(), position.getLongitude());
			}
		}
		return loginPoint;
	}

	/** 驾车时地图的锁定状态，没有驾车时为 null */
	public static synchronized DriveStateInfo getDriveState() {
		return driveState;
	}

	public static synchronized void setDriveState(DriveStateInfo state) {
		driveState = state;
	}

	/** 离开地图页面时保存、还没恢复的地图状态，没有时为 null */
	public static MapState getMapState() {
		// Only the pending scale is carried over, and a new MapState is built on each call.
		return PendingMapState.isPending() ? new MapState(PendingMapState.getScale()) : null;
	}
}
