/*
 * Wraps one cinema's base info together with its film and exchange-ticket lists, and adds a lazily
 * converted map position and a parsed lowest price. getLocation converts the degree coordinates
 * into GeoPoint integer units once and stores the result back into the base info. getMinPrice
 * parses the lower bound of the price text, and getLowestPrice formats it without a trailing ".0".
 * The badge methods are aliases of the seat and exchange-ticket flags.
 */
package com.uu.engine.user.movie.model;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.im.util.CoordinateConverter;
import com.uu.engine.user.movie.bean.MovieCinemaBaseInfo;
import com.uu.engine.user.movie.beans.MovieTicket;

import java.util.ArrayList;
import java.util.List;

/**
 * 一家影院：名称、地址、位置、最低票价，能否选座
 */
public class Cinema {

	private final MovieCinemaBaseInfo info;

	private List<Film> films = new ArrayList<Film>();

	private List<MovieTicket> tickets = new ArrayList<MovieTicket>();

	public Cinema(MovieCinemaBaseInfo info) {
		this.info = info;
	}

	public String getId() {
		return info.getUid();
	}

	public String getName() {
		return info.getName();
	}

	public String getAddress() {
		return info.getAddress();
	}

	/** 影院的位置（GeoPoint 的整数坐标），没有位置时为null */
	public GeoPoint getLocation() {
		// Converts only when no GeoPoint is cached yet and a location exists; for example,
		// latitude 39.9 becomes 367,718,400 units.
		if (info.getGeoPoint() == null && info.getLocation() != null) {
			info.setGeoPoint(new GeoPoint(CoordinateConverter.convert(info.getLocation().getLat()),
					CoordinateConverter.convert(info.getLocation().getLon())));
		}
		return info.getGeoPoint();
	}

	/** 最低票价（元）：价格范围 "40-90" 的下限，没有时为0 */
	public double getMinPrice() {
		String price = info.getPrice();
		if (price == null || price.length() == 0) {
			return 0;
		}
		// "40-90" yields 40; text without a dash is parsed whole.
		int dash = price.indexOf('-');
		try {
			return Double.parseDouble(dash < 0 ? price : price.substring(0, dash));
		} catch (NumberFormatException e) {
			// Text that cannot be parsed gives 0; for example, "-10" leaves an empty prefix and
			// returns 0.
			return 0;
		}
	}

	/** 最低票价的文字（"40"、"35.5"），没有价格时为空 */
	public String getLowestPrice() {
		double price = getMinPrice();
		if (price <= 0) {
			return "";
		}
		// Whole prices drop the fraction, so 40.0 gives "40", while 35.5 stays "35.5".
		return price == Math.floor(price) ? String.valueOf((long) price) : String.valueOf(price);
	}

	/** 能在线选座 */
	public boolean isSeatSelectable() {
		return info.isIs_seat();
	}

	/** 能用兑换券（通兑票） */
	public boolean isMember() {
		return info.isIs_ticket();
	}

	public boolean hasPrimaryBadge() {
		return isMember();
	}

	/** 能选座（影院列表里的影厅标） */
	public boolean isLargeHall() {
		return isSeatSelectable();
	}

	public boolean hasSecondaryBadge() {
		return isLargeHall();
	}

	/** 放映中的影片（查某部影片的影院时为那一部） */
	public List<Film> getFilms() {
		return films;
	}

	public void setFilms(List<Film> films) {
		this.films = films;
	}

	/** 影院卖的通兑票 */
	public List<MovieTicket> getTickets() {
		return tickets;
	}

	public void setTickets(List<MovieTicket> tickets) {
		this.tickets = tickets;
	}

	/** 某一种（种类号）通兑票，没有时为null */
	public MovieTicket getTicket(int type) {
		// A linear scan; the first ticket of the given type wins.
		for (MovieTicket ticket : tickets) {
			if (ticket.getType() == type) {
				return ticket;
			}
		}
		return null;
	}
}
