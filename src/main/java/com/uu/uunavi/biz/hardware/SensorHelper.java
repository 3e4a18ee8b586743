/*
 * Static controller that starts and stops the sensor provider from ProviderFactory. Every setter
 * ends in applySensorState. That method stops the sensor when mode is MODE_NO, route guidance is
 * active, control is disabled, or NormandyApplication.enabled is true. Otherwise, in MODE_AUTO, it
 * stops the sensor only for a fix whose extras give "car" under "modle" and whose provider equals
 * statusFirst, and starts it in every other case. sensorActive mirrors the provider so that start
 * and stop are issued only on a change.
 */
package com.uu.uunavi.biz.hardware;

import android.location.Location;

import com.uu.common.beans.LocationInt;
import com.uu.common.hardware.ProviderFactory;
import com.uu.guide.RouteGuideBusiness;
import com.uu.rm.RouteMatchModule;
import com.uu.uunavi.biz.guide.GuideManager;
import com.uu.uunavi.domains.LocationStatusType;
import com.uu.uunavi.ui.NormandyApplication;

/**
 * 重力感应控制方案
 */
public class SensorHelper {

    private static final short MODE_NO = 0; // 不启动
    private static final short MODE_AUTO = 3; // 智能识别启动方式

    private static short mode = MODE_AUTO;
    private static boolean enabled = true; // 是否启动控制
    private static boolean sensorActive = false; // 是否启动
    private static boolean routeGuideActive = false; // 是否正在导航，导航时不启动

    public static void setEnabled(boolean enabled) {
        // Ignored while NormandyApplication.enabled is true; applySensorState would stop the
        // sensor in that case anyway.
        if (!NormandyApplication.enabled) {
            SensorHelper.enabled = enabled;
            applySensorState(null);
        }
    }

    public static void updateSensor(Location location) {
        applySensorState(location);
    }

    public static void setRouteGuideActive(boolean b) {
        routeGuideActive = b;
        GuideManager.getInstance();
        // Active guidance overrides b: passing false still leaves routeGuideActive true while
        // RouteGuideBusiness is guiding.
        if (RouteGuideBusiness.isGuiding()) {
            routeGuideActive = true;
        }
        applySensorState(null);
    }

    public static boolean isActive() {
        return sensorActive;
    }

    /** 应用传感器状态 */
    private static void applySensorState(Location location) {
        if (mode == MODE_NO || routeGuideActive || !enabled || NormandyApplication.enabled) {
            stopSensor();
            return;
        }
        if (enabled) {
            if (location == null) {
                // Without a fix, the route-match module's last location is used instead.
                LocationInt lastLocation = RouteMatchModule.getInstance().getLastLocation();
                if (lastLocation != null) {
                    location = lastLocation.toLocation();
                }
            }
            if (mode == MODE_AUTO) {
                // With no location at all in auto mode, this block is skipped and startSensor runs
                // below.
                if (location != null) {
                    // 如果当前是车行、设备为车设备、GPS信号良好，停止传感器
                    if (location.getExtras() != null && "car".equals(location.getExtras().getString("modle"))
                            && location.getProvider().equals(LocationStatusType.statusFirst)) {
                        stopSensor();
                    } else {
                        startSensor();
                    }
                    return;
                }
            } else if (mode != 2) {
                // 模式 2 始终启动；模式 1 有速度时停止
                if (mode != 1) {
                    return;
                }
                if (location != null && location.getSpeed() > 0.0F) {
                    stopSensor();
                    return;
                }
            }
            // 其他情况正常开启传感器
            startSensor();
        }
    }

    public static void startSensor() {
        if (!sensorActive) {
            ProviderFactory.getInstance().getSensorProvider().start();
            // Set only after start() returns, so an exception from start leaves the flag false.
            sensorActive = true;
        }
    }

    public static void stopSensor() {
        if (sensorActive) {
            sensorActive = false;
            // The provider is null-checked before stop, but not before start.
            if (ProviderFactory.getInstance().getSensorProvider() != null) {
                ProviderFactory.getInstance().getSensorProvider().stop();
            }
        }
    }
}
