package com.uu.search.poi.bean;

import java.io.Serializable;

/**
 * 停车场会员类型: 月卡, 季卡, 半年卡, 年卡.
 */
public class LeaguerEntity implements Serializable {

	private boolean month;
	private boolean season;
	private boolean halfYear;
	private boolean year;

	public final void setMonth(boolean month) {
		this.month = month;
	}

	public final void setSeason(boolean season) {
		this.season = season;
	}

	public final void setHalfYear(boolean halfYear) {
		this.halfYear = halfYear;
	}

	public final void setYear(boolean year) {
		this.year = year;
	}

	public final boolean isMonth() {
		return month;
	}

	public final boolean isSeason() {
		return season;
	}

	public final boolean isHalfYear() {
		return halfYear;
	}

	public final boolean isYear() {
		return year;
	}
}
