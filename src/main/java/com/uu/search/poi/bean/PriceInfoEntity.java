/*
 * Holds one parking price entry from a "price_info" array: a type code, price texts per month,
 * season, half year, year and per time, and an optional costs list. parseParkInfo sets each string
 * with an empty-string fallback. It leaves costs null when the entry has no "costs" array.
 */
package com.uu.search.poi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 价格信息
 */
public class PriceInfoEntity implements Serializable {

	public final void setType(int type) {
		this.type = type;
	}

	public final void setMonth(String month) {
		this.month = month;
	}

	public final void setSeason(String season) {
		this.season = season;
	}

	public final void setYear(String year) {
		this.year = year;
	}

	public final void setHalfYear(String halfYear) {
		this.halfYear = halfYear;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public final void setCosts(List<String> costs) {
		this.costs = costs;
	}

	public final void setTimes(String times) {
		this.times = times;
	}

	/** 停车类型 */
	private int type;

	/** 月 */
	private String month;
	/** 季 */
	private String season;
	/** 年 */
	private String year;
	/** 半年 */
	private String halfYear;
	/** 费用 */
	private List<String> costs;
	/** 次 */
	private String times;

	public final String getMonth() {
		return month;
	}

	public final String getSeason() {
		return season;
	}

	public final String getYear() {
		return year;
	}

	public final String getHalfYear() {
		return halfYear;
	}

	public final List<String> getCosts() {
		return costs;
	}

	public final String getTimes() {
		return times;
	}

}
