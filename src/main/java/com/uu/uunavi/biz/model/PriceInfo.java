/*
 * Gson-mapped price texts for month, season, half year and year, plus a list of costs and a times
 * string. Every field is kept as text.
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PriceInfo implements Serializable {

	@SerializedName("month")
	private String month;

	@SerializedName("season")
	private String season;

	@SerializedName("year")
	private String year;

	@SerializedName("half_year")
	private String halfYear;

	/**
	 * Null when "costs" is absent; the getter returns this list directly.
	 */
	@SerializedName("costs")
	private List<String> costs;

	@SerializedName("times")
	private String times;

	public String getMonth() {
		return month;
	}

	public String getSeason() {
		return season;
	}

	public String getYear() {
		return year;
	}

	public String getHalfYear() {
		return halfYear;
	}

	public List<String> getCosts() {
		return costs;
	}

	public String getTimes() {
		return times;
	}

}
