/*
 * Carries one weather record as plain strings: date, description, high and low temperature, icon,
 * weather code, current temperature, wind and wind level.
 */
package com.uu.uunavi.biz.bo;

/**
 * 天气服务 天气数据 实体类
 */
public class WeatherDataBo {

	private String date;
	private String weather;
	/**
	 * Temperatures stay as text exactly as received, so any numeric comparison or unit conversion
	 * must parse them first and deal with a null field.
	 */
	private String highTemp;
	private String lowTemp;
	private String icon;
	/**
	 * The weather code and the icon are separate fields, and nothing here keeps the two consistent
	 * with each other.
	 */
	private String weatherCode;
	private String temperature;
	/**
	 * Wind and wind level are also separate strings, so a caller showing both reads each one on
	 * its own.
	 */
	private String wind;
	private String windLevel;
	
	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getWeather() {
		return weather;
	}

	public final void setWeather(String weather) {
		this.weather = weather;
	}

	public final String getHighTemp() {
		return highTemp;
	}

	public final void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}

	public final String getLowTemp() {
		return lowTemp;
	}

	public final void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getWeatherCode() {
		return weatherCode;
	}

	public final void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public final String getTemperature() {
		return temperature;
	}

	public final void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public final String getWind() {
		return wind;
	}

	public final void setWind(String wind) {
		this.wind = wind;
	}

	public final String getWindLevel() {
		return windLevel;
	}
}
