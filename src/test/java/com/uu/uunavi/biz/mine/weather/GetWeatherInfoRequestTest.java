/*
 * Covers the three calls of GetWeatherInfoRequest for one city (forecast, alarms and living
 * indexes), the listener hand-out of WeatherSynServer, a city with no forecast and a reply with a
 * non-200 status. Each request call returns a result whose getContent holds the parsed object, or
 * null when the status is not 200.
 */
package com.uu.uunavi.biz.mine.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.uu.common.CommonModule;
import com.uu.common.network.RequestContentResult;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherAlarmBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherDataBo;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.ui.NormandyApplication;

import localserver.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A city's forecast, alarms and living indexes through the weather requests and their parser, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetWeatherInfoRequestTest {

    /**
     * Runs before every test, so each request goes to the TestServer with the application context
     * and CommonModule already set up.
     */
    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        TestServer.baseUrl();
        // as the application's onCreate does
        NormandyApplication.appContext = BaseApplication.appContext = RuntimeEnvironment.getApplication();
        CommonModule.getInstance().init(NormandyApplication.appContext, "uunavi", "UU", "1.0", "uuid");
    }

    @Test
    public void forecastAlarmsAndIndexesOfACity() throws Exception {
        GetWeatherInfoRequest request = new GetWeatherInfoRequest();

        // The numeric city code and the city name are both sent; the forecast list holds 3 days,
        // today first.
        WeatherBeanResultBO weather = request.getWeatherInfo(110100, "北京市").getContent();
        assertEquals(0, weather.getCode());
        assertEquals(3, weather.getDataList().size());
        WeatherDataBo today = weather.getDataList().get(0);
        // Each day keeps the server's weather code next to its text, and temperature and wind stay
        // as display strings.
        assertEquals("tq00", today.getWeatherCode());
        assertEquals("晴", today.getWeather());
        assertEquals("-6~4℃", today.getTemperature());
        assertEquals("北风 3-4级", today.getWind());
        // WeatherManager splits this into the night begin and end times.
        assertEquals("07:28-16:53", today.getIcon());

        // Alarms and indexes come from the same request object as separate calls, each with its
        // own data list.
        WeatherAlarmBeanResultBO alarms = request.getWeatherAlarm(110100, "北京市").getContent();
        assertEquals("yj05", alarms.getDataList().get(0).getType());
        assertEquals("寒潮", alarms.getDataList().get(0).getName());
        assertEquals("2026-12-15 06:00", alarms.getDataList().get(0).getStartTime());

        HealthBeanResultBO health = request.getHealthInfo(110100, "北京市").getContent();
        assertEquals("zs01", health.getDataList().get(0).getType());
        assertEquals("冷", health.getDataList().get(0).getLevel());
    }

    /** A screen that adds its listener while a forecast is being handed out leaves the other listeners their forecast. */
    @Test
    public void aListenerAddedDuringAHandOutLeavesTheOthersTheirResult() throws Exception {
        // Two listeners are registered: the first adds a third listener from another thread while
        // it is being called, and the second counts the calls it gets.
        WeatherSynServer server = new WeatherSynServer();
        int[] heard = new int[1];
        server.addListener(new WeatherRequestListener() {
            @Override
            public void onWeatherResult(WeatherBeanResultBO result, int state) {
                // The add runs on its own thread and the listener waits at most 300 ms for it, so
                // if adding blocks during a hand-out the join times out instead of hanging the
                // test.
                Thread screen = new Thread(() -> server.addListener(new WeatherRequestListener()));
                screen.start();
                try {
                    screen.join(300);
                } catch (InterruptedException e) {
                }
            }
        });
        server.addListener(new WeatherRequestListener() {
            @Override
            public void onWeatherResult(WeatherBeanResultBO result, int state) {
                heard[0]++;
            }
        });
        // run() hands the forecast to the listeners on this thread; the counting listener must
        // hear it exactly once even though the list changes during the hand-out.
        server.new WeatherInfoRunable(110100, "北京市").run();
        assertEquals(1, heard[0]);
    }

    @Test
    public void aCityWithoutForecastGetsTheServersCodeAndMessage() throws Exception {
        WeatherBeanResultBO weather = new GetWeatherInfoRequest().getWeatherInfo(999900, "nowhere").getContent();
        // A city the server has no forecast for gives code 1 and an empty list rather than a null
        // one.
        assertEquals(1, weather.getCode());
        assertEquals(0, weather.getDataList().size());
    }

    @Test
    public void aNon200ReplyLeavesNoContent() throws Exception {
        String base = TestServer.baseUrl();
        RequestContentResult<WeatherBeanResultBO> result = new RequestContentResult<WeatherBeanResultBO>();
        GetWeatherInfoRequest request = new GetWeatherInfoRequest();
        // baseUrl is a field of the request, so pointing it at a path the server does not serve
        // makes it answer 404.
        request.baseUrl = base + "/no-such-service";
        // executeString is called directly with a WeatherForecastRequest built on that request
        // object and fills the result passed in.
        request.executeString(new WeatherForecastRequest(request, 110100, "北京市"), result);
        assertEquals(404, result.getResultCode().getCode());
        // On a non-200 status the code is still recorded but the content stays null, so a caller
        // checks the code before using the content.
        assertNull(result.getContent());
    }
}
