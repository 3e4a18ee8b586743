package com.uu.uunavi.biz.bo;

import uu.com.area.AreaComponent;

/**
 * A city of the weather city list: its admin code, which the weather requests take, and whether
 * weather is served for it.
 */
public class SearchWeatherBO extends AreaComponent {
	public boolean valid;
	private int cityCode;

	public final int getCityCode() {
		return cityCode;
	}

	public final void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * A city kept elsewhere as a plain area (the history of used cities keeps the admin code in
	 * its type).
	 */
	public static SearchWeatherBO fromAreaComponent(AreaComponent area) {
		SearchWeatherBO city = new SearchWeatherBO();
		city.setCityCode(area.getType());
		city.setType(area.getType());
		city.setName(area.getName());
		city.valid = true;
		return city;
	}
}
