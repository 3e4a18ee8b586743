/*
 * Gson-mapped flags for four charge cycles: month, season, half year and year. ParkingDetail reads
 * them from its "leaguer" block.
 */
package com.uu.uunavi.biz.model;

import com.google.gson.annotations.SerializedName;

public class ChargeCycles {

	/**
	 * A flag that is absent from the JSON reads as false.
	 */
	@SerializedName("month")
	private boolean month;
	
	@SerializedName("season")
	private boolean season;
	
	@SerializedName("half_year")
	private boolean halfYear;
	
	@SerializedName("year")
	private boolean year;

	public boolean isMonth() {
		return month;
	}

	public boolean isSeason() {
		return season;
	}

	public boolean isHalfYear() {
		return halfYear;
	}

	public boolean isYear() {
		return year;
	}

}
