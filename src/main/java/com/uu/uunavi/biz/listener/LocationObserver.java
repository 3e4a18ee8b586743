package com.uu.uunavi.biz.listener;

import com.amap.api.location.AMapLocation;

/**
 * Receives every fix that AMapLocationManager gets from the location client.
 */
public interface LocationObserver {

    void onLocationChanged(AMapLocation aMapLocation);
}
