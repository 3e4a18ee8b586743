/*
 * Wraps a single location client that starts at construction, fixing every 60 seconds in
 * high-accuracy mode, and fans each fix out to registered observers. The client listener stores
 * the fix as lastLocation and then calls notifyListeners, so observers already see getLastLocation
 * updated. Observer registration is synchronized on the manager, the same lock notifyListeners
 * uses for its snapshot. After destroy the client is null, so start and stop do nothing, isStarted
 * returns false and getLastKnownLocation returns null, while getInstance keeps returning the same
 * instance.
 */
package com.uu.uunavi.biz.listener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.uu.uunavi.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置信息管理类
 */
public final class AMapLocationManager {

    private AMapLocationClient client = null;
    private AMapLocationClientOption clientOption = null;
    private static AMapLocationManager instance;
    private List<LocationObserver> listeners;
    private AMapLocation lastLocation;

    private boolean ready;

    private AMapLocationManager() {
        listeners = new ArrayList<>();
        initClient();
    }

    private void initClient() {
        client = new AMapLocationClient(BaseApplication.appContext);
        clientOption = new AMapLocationClientOption();
        clientOption.setInterval(60 * 1000L); // 60秒回调一次
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置为高精度定位模式
        // Any exception from registering or starting is printed and swallowed, leaving the client
        // created but possibly not started.
        try {
            client.setLocationListener(locationListener);
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static AMapLocationManager getInstance() {
        if (instance == null) {
            instance =  new AMapLocationManager();
        }
        return instance;
    }

    public void notifyListeners(AMapLocation aMapLocation) {
        // Runs on the caller's thread over a snapshot taken under the list lock, so an observer
        // may add or remove itself here.
        List<LocationObserver> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (LocationObserver l : snapshot) {
            l.onLocationChanged(aMapLocation);
        }
    }

    /**
     *  启动定位
     */
    public void start() {
        if (client != null) {
            client.startLocation();
        }
    }

    public void stop() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public boolean isStarted() {
        return client != null ? client.isStarted() : false;
    }

    /**
     * Duplicate registrations are ignored, so each observer gets at most one call per fix.
     */
    public synchronized void addListener(LocationObserver l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public synchronized void removeListener(LocationObserver l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    public void destroy() {
        if (client != null) {
            client.unRegisterLocationListener(locationListener);
            client.onDestroy();
            client = null;
            clientOption = null;
        }
    }

    /**
     * Asks the client for its cached fix, unlike getLastLocation, which returns the last fix
     * delivered through the listener, or null before the first one.
     */
    public AMapLocation getLastKnownLocation() {
        return client != null ? client.getLastKnownLocation() : null;
    }

    public AMapLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns an empty string, not null, until the first fix arrives.
     */
    public String getProvider() {
        return lastLocation != null ? lastLocation.getProvider() : "";
    }

    public String getCity() {
        return lastLocation != null ? lastLocation.getCity() : "";
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            lastLocation = aMapLocation;
            notifyListeners(aMapLocation);
        }
    };

}
