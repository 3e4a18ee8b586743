/*
 * Offers three calls, for forecast, alarm and health data, that each wrap a per-endpoint request
 * object around this instance, run it through the inherited executeString and return the filled
 * result holder. The request objects call back into this instance for the base URL and headers, so
 * it serves as both the executor and the source of request settings.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.common.network.RequestContentResult;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;

/**
 * get weather data from api
 */
public class GetWeatherInfoRequest extends WeatherRequest {

    private WeatherDataParser parser = new WeatherDataParser();

    /**
     * Forecast of the city; the content stays null unless a 200 reply parses.
     */
    @SuppressWarnings("unchecked")
    public final RequestContentResult<WeatherBeanResultBO> getWeatherInfo(int adminCode, String name) {
        RequestContentResult<WeatherBeanResultBO> result = new RequestContentResult<WeatherBeanResultBO>();
        // executeString in WeatherRequest reacts to a 403 by refreshing the session but does not
        // resend, so the caller gets the failed result and must call again.
        executeString(new WeatherForecastRequest(this, adminCode, name), result);
        return result;
    }

    /**
     * Same flow as getWeatherInfo, but for alarm data; the content is parsed by parseWeatherAlarm.
     */
    @SuppressWarnings("unchecked")
    public final RequestContentResult<WeatherAlarmBeanResultBO> getWeatherAlarm(int adminCode, String name) {
        RequestContentResult<WeatherAlarmBeanResultBO> result = new RequestContentResult<WeatherAlarmBeanResultBO>();
        executeString(new WeatherAlarmRequest(this, adminCode, name), result);
        return result;
    }

    /**
     * Same flow again for health indices; a non-200 status leaves the content null.
     */
    @SuppressWarnings("unchecked")
    public final RequestContentResult<HealthBeanResultBO> getHealthInfo(int adminCode, String name) {
        RequestContentResult<HealthBeanResultBO> result = new RequestContentResult<HealthBeanResultBO>();
        executeString(new HealthIndexRequest(this, adminCode, name), result);
        return result;
    }

}
