/*
 * Static facade for weather data: alarms, forecasts and living indices each come from a new
 * helper. Each helper's retrieve gets a province list, a city list and a request-info String, in
 * that order, and its ReturnResult is passed back unchanged. No state is kept between calls.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.weather.LivingIndex;
import com.solvevel.android.search.weather.WeatherAlarm;
import com.solvevel.android.search.weather.WeatherForecast;

public class WeatherSearch {
	/*draw weatherAlarm*/
	public static ReturnResult retrieveWeatherAlarm(String weatherAlarmProvinceList, String weatherAlarmCityList, String weatherAlarmReqInfo){
		WeatherAlarm WeatherAlarm = new WeatherAlarm();
		// The local variable has the same name as its class; in this expression the name resolves
		// to the variable, so retrieve runs on the new instance. The other two methods follow the
		// same pattern.
		return WeatherAlarm.retrieve(weatherAlarmProvinceList, weatherAlarmCityList, weatherAlarmReqInfo);
	}
	/*draw weatherForecast*/
	public static ReturnResult retrieveWeatherForecast(String weatherForecastProvinceList, String weatherForecastCityList, String weatherForecastReqInfo){
		WeatherForecast WeatherForecast = new WeatherForecast();
		return WeatherForecast.retrieve(weatherForecastProvinceList, weatherForecastCityList, weatherForecastReqInfo);
	}
	/*draw livingIndex*/
	public static ReturnResult retrieveLivingIndex(String livingIndexProvinceList, String livingIndexCityList, String livingIndexReqInfo){
		LivingIndex LivingIndex = new LivingIndex();
		return LivingIndex.retrieve(livingIndexProvinceList, livingIndexCityList, livingIndexReqInfo);
	}
}
