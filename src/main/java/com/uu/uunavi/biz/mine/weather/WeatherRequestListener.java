/*
 * Callback base with empty methods, so subclasses override only the results they need, as
 * WeatherManager does for forecast and health data.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;

/**
 * 天气请求回调类
 */
public class WeatherRequestListener {
    public void onWeatherResult(WeatherBeanResultBO result, int state) {

    }

    public void onHealthResult(HealthBeanResultBO result, int state) {

    }

    public void onWeatherAlarmResult(WeatherAlarmBeanResultBO result, int state) {

    }
}
