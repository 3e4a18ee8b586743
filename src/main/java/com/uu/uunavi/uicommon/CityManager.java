/*
 * Process-wide movie and city state, held in static fields and in two maps keyed by slot number,
 * with most accessors synchronized on the class. The maps start empty, so for a slot never written
 * hasCity and isUpdated read false and getCity returns null. The singleton instance exists to
 * expose getCityName, which reads the same static name that setSeatOrder stores.
 */
package com.uu.uunavi.uicommon;

import com.uu.engine.search.model.CityRecord;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.movie.model.Cinema;
import com.uu.engine.user.movie.model.CinemaList;
import com.uu.engine.user.movie.model.ExchangeTicket;
import com.uu.engine.user.movie.model.SeatOrder;
import com.uu.engine.user.movie.model.SelectTicket;
import com.uu.lib.common.AccountSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各页面选中的城市，按槽位保存（0 为搜索页选中的城市）；以及各槽位的“已更新”标记
 */
public class CityManager {

	/**
	 * Slot keys are autoboxed ints; calling setCity with null makes hasCity false again for that
	 * slot.
	 */
	private static final Map<Integer, CityRecord> cities = new HashMap<Integer, CityRecord>();

	private static final Map<Integer, Boolean> updated = new HashMap<Integer, Boolean>();

	private static final CityManager instance = new CityManager();

	/** 电影选座：选中的影院名、场次和已售的座位 */
	private static String cityName;

	private static SeatOrder seatOrder;

	private static List seats;

	/** 买通兑票的影院 */
	private static Cinema cinema;

	public static synchronized Cinema getCinema() {
		return cinema;
	}

	public static synchronized void setCinema(Cinema value) {
		cinema = value;
	}

	/** 我的电影票里点开的选座票、通兑票 */
	private static SelectTicket selectTicket;

	private static ExchangeTicket exchangeTicket;

	public static synchronized SelectTicket getSelectTicket() {
		return selectTicket;
	}

	public static synchronized void setSelectTicket(SelectTicket ticket) {
		selectTicket = ticket;
	}

	public static synchronized ExchangeTicket getExchangeTicket() {
		return exchangeTicket;
	}

	public static synchronized void setExchangeTicket(ExchangeTicket ticket) {
		exchangeTicket = ticket;
	}

	/** 影院结果地图显示的一页影院 */
	private static CinemaList cinemaResult;

	public static synchronized CinemaList getCinemaResult() {
		return cinemaResult;
	}

	public static synchronized void setCinemaResult(CinemaList value) {
		cinemaResult = value;
	}

	/**
	 * Returns the same object on every call; it is created when the class loads.
	 */
	public static CityManager getInstance() {
		return instance;
	}

	/**
	 * Returns the name stored by the last setSeatOrder call.
	 */
	public String getCityName() {
		return cityName;
	}

	/** 量影院远近的起点：上次离开地图时我的位置，没有时为所在城市的中心 */
	public static GeoPoint getCurrentLocation() {
		// Prefers the last remembered point, and uses the current city's center only when that
		// point is null.
		GeoPoint point = AccountSession.getLastPoint();
		return point != null ? point : AccountSession.getCurrentCity().center;
	}

	public static GeoPoint getCurrentPoint() {
		return getCurrentLocation();
	}

	public static synchronized SeatOrder getSeatOrder() {
		return seatOrder;
	}

	public static synchronized List getSeats() {
		return seats;
	}

	public static synchronized void setSeatOrder(String name, SeatOrder order, List sold) {
		// The name, order and sold seats are replaced together in one locked step.
		cityName = name;
		seatOrder = order;
		seats = sold;
	}

	public static synchronized boolean hasCity(int slot) {
		return cities.get(slot) != null;
	}

	public static boolean exists(int slot) {
		return hasCity(slot);
	}

	public static synchronized CityRecord getCity(int slot) {
		return cities.get(slot);
	}

	public static CityRecord get(int slot) {
		return getCity(slot);
	}

	public static synchronized void setCity(int slot, CityRecord city) {
		// Overwrites any city already in the slot.
		cities.put(slot, city);
	}

	public static synchronized boolean isUpdated(int slot) {
		Boolean value = updated.get(slot);
		// A missing entry reads as false; the null check keeps the unboxing from failing.
		return value != null && value;
	}

	public static synchronized void setUpdated(int slot, boolean value) {
		updated.put(slot, value);
	}
}
