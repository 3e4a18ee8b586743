/*
 * Keeps the latest forecast and health data for the current area and switches the map between
 * night and day colors. The constructor hooks two listeners. An area-change listener stores the
 * new area code and queues forecast and health requests on MineThreadPool. A result listener on
 * synServer caches a result only if its getTotal value equals that stored area code, so replies
 * for an earlier area are dropped. Alarm requests pass through to listeners but are never cached.
 */
package com.uu.uunavi.biz.mine.weather;

import com.uu.guide.AreaGuideBusiness;
import com.uu.guide.business.area.AreaInfo;
import com.uu.uunavi.biz.bo.HealthBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherBeanResultBO;
import com.uu.uunavi.biz.bo.WeatherDataBo;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.biz.map.MapSettingManager;
import com.uu.uunavi.biz.mine.MineThreadPool;
import com.uu.uunavi.biz.mine.setting.UserSettingManager;
import com.uu.uunavi.util.TimeUtil;

import java.util.ArrayList;

/**
 * 天气管理类
 */
public class WeatherManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile WeatherManager instance;
    private WeatherResource resource = new WeatherResource();
    private WeatherSynServer synServer = new WeatherSynServer();
    private WeatherBeanResultBO weatherResult;
    private HealthBeanResultBO healthResult;
    /**
     * Area of the last area-change event; until one arrives it is 0, and only results whose
     * getTotal is 0 are cached.
     */
    private int areaCode;

    private WeatherManager() {
        synServer.addListener(new WeatherRequestListener() {
            @Override
            public void onWeatherResult(WeatherBeanResultBO result, int state) {
                super.onWeatherResult(result, state);
                if (result != null && areaCode == result.getTotal()) {
                    weatherResult = result;
                }
            }

            @Override
            public void onHealthResult(HealthBeanResultBO result, int state) {
                super.onHealthResult(result, state);
                if (result != null && areaCode == result.getTotal()) {
                    healthResult = result;
                }
            }
        });

        GuideManager guideManager = GuideManager.getInstance();
        // The area hook is only installed when the guide manager and its area business exist at
        // construction time. Otherwise area changes never trigger requests here and areaCode stays
        // 0.
        if (guideManager != null) {
            AreaGuideBusiness areaBusiness = guideManager.getAreaGuideBusiness();
            if (areaBusiness != null) {
                areaBusiness
                        .addListener(new AreaGuideBusiness.IAreaListener() {
                            @Override
                            public void onAreaChanged(AreaInfo info) {
                                areaCode = info.getAreaCode();
                                requestWeather(areaCode, info.getCityName());
                                requestHealth(areaCode, info.getCityName());
                            }
                        });
            }
        }
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            synchronized (WeatherManager.class) {
                if (instance == null) {
                    instance = new WeatherManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加监听
     */
    public final void addListener(WeatherRequestListener l) {
        synServer.addListener(l);
    }

    /**
     * 删除监听
     */
    public final void removeListener(WeatherRequestListener l) {
        synServer.removeListener(l);
    }

    /**
     * 加入天气接口请求队列
     */
    public final void requestWeather(int admin_code, String name) {
        // Only queues the work; the result arrives later through the listeners registered on
        // synServer.
        MineThreadPool.getInstance().execute(synServer.new WeatherInfoRunable(admin_code, name));
    }

    /**
     * 加入健康接口请求队列
     */
    public final void requestHealth(int admin_code, String name) {
        MineThreadPool.getInstance().execute(synServer.new HealthInfoRunable(admin_code, name));
    }

    /**
     * 加入预警接口请求队列
     */
    public final void requestWeatherAlarm(int admin_code, String name) {
        // Alarm results are delivered to listeners only; this class keeps no copy of them.
        MineThreadPool.getInstance().execute(synServer.new WeatherAlarmRunable(admin_code, name));
    }

    /**
     * 获取当前城市天气数据信息
     */
    public final WeatherBeanResultBO getWeatherResult() {
        // Null until a forecast for the current area has arrived.
        return weatherResult;
    }

    /**
     * 获取当前城市健康数据信息
     */

    public final HealthBeanResultBO getHealthResult() {
        return healthResult;
    }

    /**
     * 根据天气信息自动更新地图色调
     */
    public final Boolean updateMapColorByTime() {
        // Returns TRUE after switching to night colors, FALSE after switching to day colors, and
        // null when nothing changed or the data is insufficient. The "map_color" setting is 0 for
        // night and 1 for day.
        if (weatherResult != null) {
            ArrayList<WeatherDataBo> dataArray = weatherResult
                    .getDataList();
            if (dataArray == null || dataArray.isEmpty()) {
                return null;
            }
            // Only the first forecast item is used. Its icon string is split on "-", so "x-y"
            // gives begin "x" and stop "y".
            final String wDateFull = dataArray.get(0).getIcon();
            String[] wDateStr = wDateFull.split("-");
            ArrayList<String> wDateStrList = new ArrayList<String>();
            for (int i = 0; i < wDateStr.length; i++) {
                wDateStrList.add(wDateStr[i]);
            }
            // 注意：防御wDate串太短的问题
            if (wDateStrList.size() > 1) {
                String beginstr = wDateStrList.get(0);
                String stopstr = wDateStrList.get(1);

                if (TimeUtil.isNightTime(beginstr, stopstr)) {
                    // 是夜间
                    if (!isMapColorNight()) {
                        MapSettingManager.getInstance().setEnabled(true);
                        UserSettingManager.putInt("map_color", 0);
                        return true;
                    }
                } else {
                    if (isMapColorNight()) {
                        MapSettingManager.getInstance().setEnabled(false);
                        UserSettingManager.putInt("map_color", 1);
                        return false;
                    }
                }
            }
        } else {
            // With no forecast cached yet, the map defaults to night colors unless it is already
            // set to night.
            if (!isMapColorNight()) {
                MapSettingManager.getInstance().setEnabled(true);
                UserSettingManager.putInt("map_color", 0);
                return true;
            }
        }

        return null;

    }

    private static boolean isMapColorNight() {
        // Any stored value other than 0 counts as day.
        if (UserSettingManager.getInt("map_color") == 0) {
            return true;
        } else {
            return false;
        }
    }
}
