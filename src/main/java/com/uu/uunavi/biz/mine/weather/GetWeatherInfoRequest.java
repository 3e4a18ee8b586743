package com.uu.uunavi.biz.mine.weather;

/**
 * get weather data from api
 */
public class GetWeatherInfoRequest extends WeatherRequest {

    /**
     * The parsing methods are static, so this instance is never needed to parse a response.
     */
    private WeatherDataParser parser = new WeatherDataParser();

}
